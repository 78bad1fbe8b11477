# Stands in for the service's SSH servers: Debian's openssh-server on 127.0.0.1:2222 and
# 127.0.0.5:2222 with its own config and RSA host key under $IDC_STUBS_RUN, the tunnel account
# idcuser/idcpass, and a user key pair whose private half puttygen writes in PuTTY's format
# ($IDC_STUBS_RUN/user_key.ppk, the key the web stand-in serves).
# Sourced by start.sh (uses its `need`); starts sshd only when it is not running yet.

need openssh-server putty-tools

SSHD_RUN=$IDC_STUBS_RUN
SSHD_USER=idcuser

id "$SSHD_USER" >/dev/null 2>&1 || useradd -m -s /usr/sbin/nologin "$SSHD_USER"
echo "$SSHD_USER:idcpass" | chpasswd

[ -f "$SSHD_RUN/ssh_host_rsa_key" ] || ssh-keygen -q -t rsa -b 2048 -N '' -C idc-stub-host -f "$SSHD_RUN/ssh_host_rsa_key"
if [ ! -f "$SSHD_RUN/user_key.ppk" ]; then
	puttygen -q -t rsa -b 2048 -C idc-stub-user --new-passphrase /dev/null -o "$SSHD_RUN/user_key.ppk"
	rm -f "$SSHD_RUN/user_key.pub"
fi
[ -f "$SSHD_RUN/user_key.pub" ] || puttygen "$SSHD_RUN/user_key.ppk" -O public-openssh -o "$SSHD_RUN/user_key.pub"
chmod 644 "$SSHD_RUN/user_key.ppk"

SSHD_HOME=$(getent passwd "$SSHD_USER" | cut -d: -f6)
install -d -m 700 -o "$SSHD_USER" -g "$SSHD_USER" "$SSHD_HOME/.ssh"
install -m 600 -o "$SSHD_USER" -g "$SSHD_USER" "$SSHD_RUN/user_key.pub" "$SSHD_HOME/.ssh/authorized_keys"

cat > "$SSHD_RUN/sshd_config" <<EOF
ListenAddress 127.0.0.1:2222
ListenAddress 127.0.0.5:2222
HostKey $SSHD_RUN/ssh_host_rsa_key
PidFile $SSHD_RUN/sshd.pid
AllowUsers $SSHD_USER
PermitRootLogin no
PasswordAuthentication yes
PubkeyAuthentication yes
KbdInteractiveAuthentication no
UsePAM no
AllowTcpForwarding local
PermitTTY no
X11Forwarding no
LogLevel VERBOSE
EOF

mkdir -p /run/sshd
if [ -f "$SSHD_RUN/sshd.pid" ] && kill -0 "$(cat "$SSHD_RUN/sshd.pid")" 2>/dev/null; then
	echo "sshd stand-in already running (pid $(cat "$SSHD_RUN/sshd.pid"))"
else
	/usr/sbin/sshd -f "$SSHD_RUN/sshd_config" -E "$SSHD_RUN/sshd.log"
	echo "sshd stand-in started on 127.0.0.1:2222 and 127.0.0.5:2222"
fi
