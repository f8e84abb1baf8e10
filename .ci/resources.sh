#!/usr/bin/env bash
# Build step called by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aars,
# puts their classes into target/classes, makes R.java and target/resources.ap_ with Debian's aapt, and makes
# the backend stand-in's self-signed TLS certificate for the https hosts in stubs/hosts.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r target/aars-unpacked
res_args=(); packages=()
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aars-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets --extra-packages "$extra" -I "$framework" \
  -J target/generated-sources/r -F target/resources.ap_
if [ ! -f target/stub-tls.p12 ]; then
  san=$(tr ' ' '\n' < stubs/hosts | grep -v '^127' | grep . | sed 's/^/dns:/' | paste -sd,)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
    -ext "SAN=$san" -keystore target/stub-tls.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
fi
