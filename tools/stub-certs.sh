#!/usr/bin/env bash
# Build step (generate-test-resources): the stand-in API server's TLS key store, with one
# certificate for the four API host names, and the trust store the app's JVMs are given.
set -euo pipefail
T=${1:-target}
[ -f "$T/stubserver-trust.p12" ] && exit 0
mkdir -p "$T"
rm -f "$T/stubserver.p12" "$T/stubserver.crt"
keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=auction.example" \
  -ext "SAN=dns:member.auction.example,dns:social.auction.example,dns:alert.auction.example,dns:api.market.example" \
  -keystore "$T/stubserver.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stubserver -keystore "$T/stubserver.p12" -storetype PKCS12 -storepass changeit -file "$T/stubserver.crt"
keytool -importcert -noprompt -alias stubserver -file "$T/stubserver.crt" -keystore "$T/stubserver-trust.p12" -storetype PKCS12 -storepass changeit
