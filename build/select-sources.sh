#!/usr/bin/env bash
# Links the sources that build/sources.txt names into <target>/src, the app's source root.
# An untracked build/sources.local.txt, where present, takes its place (to compile a part alone).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1/src
rm -rf "$out"
mkdir -p "$out"
list=$root/build/sources.txt
[ -f "$root/build/sources.local.txt" ] && list=$root/build/sources.local.txt
grep -v '^\s*#' "$list" | sed '/^\s*$/d' | while read -r entry; do
  base=$root/$entry
  [ -e "$base" ] || { echo "build/sources.txt: no such path: $entry" >&2; exit 1; }
  find "$base" -type f \( -name '*.java' -o -name '*.kt' \) | while read -r file; do
    case $entry in
      stubs*) rel=${file#"$root/stubs/"} ;;
      *) rel=${file#"$root/src/main/java/"} ;;
    esac
    # Kotlin finds Java sources by package folders: a Java file goes where its package says
    # (the cipher files sit in com/heshidai but declare main.java.com.heshidai)
    if [[ $file == *.java ]]; then
      pkg=$(sed -n 's/^package \([A-Za-z0-9_.]*\);.*/\1/p' "$file" | head -1 | tr '.' '/')
      rel=${pkg:+$pkg/}$(basename "$file")
    fi
    mkdir -p "$out/$(dirname "$rel")"
    ln -sf "$file" "$out/$rel"
  done
done
