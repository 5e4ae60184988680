#!/usr/bin/env bash
# Unpacks every AAR the app uses (Maven puts none on a class path): classes into target/classes, res/ and
# manifests into target/aar/<n>/ for aapt; renames rxlifecycle2 onto androidx and the synthetic-view compiler
# plugin onto the unshaded compiler with jarjar. Argument: the aar module's target directory.
set -euo pipefail
t="$1"
tools="$t/tools"
jarjar() { java -cp "$tools/jarjar-1.7.2.jar:$tools/asm-7.0.jar:$tools/asm-commons-7.0.jar:$tools/asm-tree-7.0.jar" \
    org.pantsbuild.jarjar.Main process "$1" "$2" "$3"; }
rm -rf "$t/aar" "$t/classes"
mkdir -p "$t/aar" "$t/classes"
cat > "$t/rx.rules" <<'R'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v7.app.** androidx.appcompat.app.@1
rule android.support.v4.app.Fragment androidx.fragment.app.Fragment
rule android.support.v4.app.DialogFragment androidx.fragment.app.DialogFragment
rule android.support.v4.app.FragmentActivity androidx.fragment.app.FragmentActivity
R
echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$t/kae.rules"
jarjar "$t/kae.rules" "$tools/kotlin-android-extensions-1.7.21.jar" "$t/kae.jar" >/dev/null
: > "$t/res-args.txt"
packages=""
n=0
IFS=: read -ra aars < "$t/aars.txt" || true
for a in "${aars[@]}"; do
    n=$((n + 1))
    d="$t/aar/$n"
    mkdir -p "$d"
    unzip -q -o "$a" -d "$d" 2>/dev/null -x 'jni/*' 'proguard.txt' 'lint.jar' 'annotations.zip' 'public.txt'
    jars=()
    [ -f "$d/classes.jar" ] && jars+=("$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && jars+=("$j"); done
    for j in "${jars[@]}"; do
        case "$a" in
            *rxlifecycle*) jarjar "$t/rx.rules" "$j" "$j.renamed.jar" >/dev/null; j="$j.renamed.jar" ;;
        esac
        unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*' 'module-info.class' 2>/dev/null
    done
    if [ -d "$d/res" ]; then
        # aapt2-only syntax that aapt v1 rejects: a format on a framework attr, forward @id references.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<attr format="[a-z|]+" name="(android:[A-Za-z]+)"\/>/<attr name="\1"\/>/g; s/<attr name="(android:[A-Za-z]+)" format="[a-z|]+"\/>/<attr name="\1"\/>/g' {} +
        find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's/"@id\//"@+id\//g' {} +
        echo "-S $d/res" >> "$t/res-args.txt"
    fi
    if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        packages="$packages:$p"
    fi
done
echo "${packages#:}" > "$t/packages.txt"
