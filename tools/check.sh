#!/usr/bin/env bash
# One compile check for everyone working in this tree: aapt, ViewBinding, kotlinc, javac (main and test).
# Concurrent calls are coalesced: a caller that waited for the lock reuses a log written after it asked.
# Output: .check/check.log (full), a summary on stdout; exit status of the build.
cd "$(dirname "$0")/.." || exit 2
mkdir -p .check
asked=$(date +%s.%N)
exec 9>.check/lock
flock 9
if [ -f .check/check.log ] && [ "$(stat -c %Y .check/check.log)" -ge "${asked%.*}" ] && [ -f .check/status ]; then
  echo "(reusing a check that finished after you asked)"
else
  mvn -o -B test-compile > .check/check.log 2>&1
  st=$?
  if [ $st -ne 0 ] && grep -q "offline mode" .check/check.log; then mvn -B test-compile > .check/check.log 2>&1; st=$?; fi
  echo $st > .check/status
fi
status=$(cat .check/status)
grep -E "AAPT|aapt.*error|error:" .check/check.log | grep -v "^e: " | head -40
grep -E "^e: |\[ERROR\] .*\.(java|kt)" .check/check.log | sed "s#file://$PWD/##; s#$PWD/##" | head -${LINES_SHOWN:-80}
echo "errors: $(grep -cE '^e: |\[ERROR\] .*\.(java|kt)' .check/check.log)  status: $status  (full log: .check/check.log)"
exit "$status"
