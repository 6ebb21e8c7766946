#!/usr/bin/env bash
# Links src/main/res with the resources of every AAR in target/aar by Debian's aapt (package aapt), against the
# framework of package android-framework-res. Writes target/resources.ap_ (read by Robolectric) and the R classes
# of the app's packages and of each library package into target/generated-sources/r.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
aar=target/aar
out=target/generated-sources/r
rm -rf "$aar/res" "$out"
mkdir -p "$aar/res" "$out"
args=()
pkgs=(pl.selvario.enspectme pl.selvario.enspectme.model pl.selvario.nativesurveys_android)
for f in "$aar"/*.aar; do
  [ -e "$f" ] || continue
  d="$aar/res/$(basename "$f" .aar)"
  unzip -q -o "$f" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] || continue
  # aapt 1 knows no <id> tag in values files
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # the first commit ships androidx.cardview.R and com.shockwave.pdfium.R itself (public.xml keeps their ids)
  case "$p" in androidx.cardview|com.shockwave.pdfium|"") ;; *) pkgs+=("$p") ;; esac
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -I "$framework" \
  --custom-package pl.selvario.enspectme.app --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out" -F target/resources.ap_
python3 swap-attr-type.py target/resources.ap_ "$out"
