#!/usr/bin/env python3
"""Debian's aapt2 does not know <macro>: writes each @macro/name inline in a library's res/ and drops the macros."""
import os, re, sys
res = sys.argv[1]
files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros, texts = {}, {}
for f in files:
    s = open(f, encoding='utf-8').read()
    texts[f] = s
    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', s, re.S):
        macros[m.group(1)] = m.group(2).strip()
def sub(s):
    for _ in range(5):
        s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    return s
for f, s in texts.items():
    t = sub(re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', s, flags=re.S))
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
