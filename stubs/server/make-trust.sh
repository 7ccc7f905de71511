#!/bin/sh
# Makes the shop stand-in's self-signed key (stub-server.jks) and the trust store the app's JVM uses (stub-trust.jks),
# with a SAN for every host name in stubs/hosts. Run by the build; $1 is the target folder.
set -e
out="$1"; dir=$(dirname "$0")
[ -f "$out/stub-trust.jks" ] && [ "$out/stub-trust.jks" -nt "$dir/../hosts" ] && exit 0
rm -f "$out/stub-server.jks" "$out/stub-trust.jks" "$out/stub.cer"
san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' "$dir/../hosts")
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=shop stand-in" \
  -ext "san=$san,ip:127.0.0.1" -keystore "$out/stub-server.jks" -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias stub -keystore "$out/stub-server.jks" -storepass changeit -file "$out/stub.cer"
keytool -importcert -alias stub -file "$out/stub.cer" -keystore "$out/stub-trust.jks" -storepass changeit -noprompt
