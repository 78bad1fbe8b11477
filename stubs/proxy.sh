# Stands in for the service's exit proxies on the servers' remote hosts, for the idc_privoxy
# daemon that the macOS installer would run, and for a web page to fetch through them.
# Sourced by stubs/start.sh (which defines `need` and IDC_STUBS_RUN); loopback only.
#  - Debian tinyproxy on port 4040 of each address in IDC_PROXY_ADDRS, asking for the Basic
#    credentials of every account in stubs/users.txt (PrivoxyManager adds them to each request);
#  - Debian privoxy, run as `idc_privoxy` on /usr/local/etc/idc_privoxy/config (seeded here when
#    absent, rewritten by PrivoxyManager on each connect; privoxy rereads it), on 127.0.0.1:8218;
#  - a page at http://idc-page.test:8090/ (the name is added to /etc/hosts as 127.0.0.1, because
#    the config PrivoxyManager writes sends 127.*.*.* addresses directly, not through the proxy).

IDC_PROXY_ADDRS=${IDC_PROXY_ADDRS:-"127.0.0.1 127.0.0.2 127.0.0.3 127.0.0.4"}
IDC_PAGE_PORT=${IDC_PAGE_PORT:-8090}
IDC_PRIVOXY_DIR=/usr/local/etc/idc_privoxy

need privoxy tinyproxy python3

# running PIDFILE: true when the process of that pid file is alive
running() {
	[ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null
}

# the exit proxies
for addr in $IDC_PROXY_ADDRS; do
	conf="$IDC_STUBS_RUN/tinyproxy-$addr.conf"
	running "$IDC_STUBS_RUN/tinyproxy-$addr.pid" && continue
	{
		echo "Port 4040"
		echo "Listen $addr"
		echo "Timeout 60"
		echo "MaxClients 20"
		echo "Allow 127.0.0.0/8"
		echo "PidFile \"$IDC_STUBS_RUN/tinyproxy-$addr.pid\""
		echo "LogFile \"$IDC_STUBS_RUN/tinyproxy-$addr.log\""
		echo "LogLevel Info"
		grep -v '^\s*$' users.txt | while IFS=';' read -r name pass; do
			echo "BasicAuth $name $pass"
		done
	} > "$conf"
	tinyproxy -c "$conf"
done

# the page, under a name that resolves to 127.0.0.1
grep -q '[[:space:]]idc-page\.test\b' /etc/hosts || echo "127.0.0.1 idc-page.test" >> /etc/hosts
mkdir -p "$IDC_STUBS_RUN/page"
[ -f "$IDC_STUBS_RUN/page/index.html" ] || cat > "$IDC_STUBS_RUN/page/index.html" <<'EOF'
<html><head><title>idc-page</title></head><body><p>idc-page: fetched through the exit proxy</p></body></html>
EOF
if ! running "$IDC_STUBS_RUN/page.pid"; then
	nohup /usr/bin/python3 -m http.server --bind 127.0.0.1 --directory "$IDC_STUBS_RUN/page" "$IDC_PAGE_PORT" \
		> "$IDC_STUBS_RUN/page.log" 2>&1 &
	echo $! > "$IDC_STUBS_RUN/page.pid"
fi

# privoxy as idc_privoxy; the seeded config is the one PrivoxyManager writes, forwarding to the
# first server's remote host until the program writes its own
mkdir -p "$IDC_PRIVOXY_DIR"
[ -e "$IDC_PRIVOXY_DIR/templates" ] || ln -s /etc/privoxy/templates "$IDC_PRIVOXY_DIR/templates"
[ -f "$IDC_PRIVOXY_DIR/config" ] || cat > "$IDC_PRIVOXY_DIR/config" <<EOF
confdir $IDC_PRIVOXY_DIR
logdir /tmp
logfile privoxy.log
actionsfile default.action
toggle  1
forward 127.*.*.*/ .
forward localhost/ .
listen-address 127.0.0.1:8218
forward	/	127.0.0.2:4040
EOF
[ -f "$IDC_PRIVOXY_DIR/default.action" ] || printf '{{settings}}\nfor-privoxy-version=3.0.11\n' > "$IDC_PRIVOXY_DIR/default.action"
ln -sf /usr/sbin/privoxy "$IDC_STUBS_RUN/idc_privoxy"
if ! running "$IDC_STUBS_RUN/idc_privoxy.pid"; then
	"$IDC_STUBS_RUN/idc_privoxy" --pidfile "$IDC_STUBS_RUN/idc_privoxy.pid" "$IDC_PRIVOXY_DIR/config"
fi
