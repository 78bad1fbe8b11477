# Part of start.sh (sourced after sshd.sh): starts the service stand-in, stubs/web/ServiceStandIn.java,
# on http://127.0.0.1:8088 and the servers' ping pages on port 81, unless it is running already.
# The program reaches it with -Didc.service=http://127.0.0.1:8088.
WEB_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/web"
WEB_PID="$IDC_STUBS_RUN/web.pid"
if [ -f "$WEB_PID" ] && kill -0 "$(cat "$WEB_PID")" 2>/dev/null; then
	echo "web stand-in already running (pid $(cat "$WEB_PID"))"
else
	need openjdk-17-jdk-headless
	IDC_STUBS_RUN="$IDC_STUBS_RUN" nohup java "$WEB_DIR/ServiceStandIn.java" "$WEB_DIR" \
		>"$IDC_STUBS_RUN/web.log" 2>&1 </dev/null &
	echo $! >"$WEB_PID"
	for i in $(seq 1 60); do
		grep -q "service stand-in on" "$IDC_STUBS_RUN/web.log" 2>/dev/null && break
		kill -0 "$(cat "$WEB_PID")" 2>/dev/null || { cat "$IDC_STUBS_RUN/web.log"; return 1; }
		sleep 0.5
	done
	echo "web stand-in started (pid $(cat "$WEB_PID"), log $IDC_STUBS_RUN/web.log)"
fi
