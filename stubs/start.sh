#!/usr/bin/env bash
# Installs (where missing) and starts every stand-in on loopback; run as root. Each part is
# started only when it is not running yet, so the script may be run again.
set -e
cd "$(dirname "$0")"
export IDC_STUBS_RUN=${IDC_STUBS_RUN:-/tmp/idc-stubs}
mkdir -p "$IDC_STUBS_RUN"

# need PACKAGE...: installs the Debian packages that are missing
need() {
	local missing=()
	for p in "$@"; do dpkg -s "$p" >/dev/null 2>&1 || missing+=("$p"); done
	[ ${#missing[@]} -eq 0 ] && return 0
	[ -n "$APT_UPDATED" ] || { apt-get update -qq; APT_UPDATED=1; }
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${missing[@]}"
}

# sshd first: it writes the keys that the web stand-in serves
for part in sshd proxy web; do
	[ -f "$part.sh" ] && . "./$part.sh"
done
echo "stand-ins started (run folder $IDC_STUBS_RUN)"
