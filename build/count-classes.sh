#!/usr/bin/env bash
# Prints how many of the first commit's Java files the last build compiled (a class file in target/classes).
cd "$(dirname "$0")/.."
first=$(git rev-list --max-parents=0 HEAD | tail -n 1)
total=0 built=0
while read -r file; do
    total=$((total + 1))
    class=target/classes/${file#src/main/java/}
    [ -f "${class%.java}.class" ] && built=$((built + 1))
done < <(git ls-tree -r --name-only "$first" -- src/main/java | grep '\.java$')
echo "first commit: $built of $total Java files compiled"
