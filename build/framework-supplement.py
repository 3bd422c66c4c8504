#!/usr/bin/env python3
"""framework-res.apk from Debian is API 29. The AARs name framework symbols added later (lStar,
system_neutral1_*, ...): this writes a small 'android' package that declares each public symbol of the
SDK 35 android-all jar that framework-res lacks, at its SDK 35 id, for aapt2 link -I. Values are blanks:
at run time Robolectric reads the framework's own resources."""
import os, re, subprocess, sys, zipfile
jar, fw, out = sys.argv[1:4]
os.makedirs(out + '/res/values', exist_ok=True)
have = set(m.groups() for m in re.finditer(r'resource 0x[0-9a-f]+ (\w+)/(\S+)',
           subprocess.run(['aapt2', 'dump', 'resources', fw], capture_output=True, text=True).stdout))
names = [n[:-6].replace('/', '.') for n in zipfile.ZipFile(jar).namelist() if re.fullmatch(r'android/R\$\w+\.class', n)]
body = {'color': '#00000000', 'dimen': '0dp', 'string': '', 'integer': '0', 'bool': 'false', 'drawable': '#00000000',
        'fraction': '0%'}
values, public = [], []
for cls in names:
    t = cls.split('$')[1]
    if t not in body and t not in ('attr', 'id', 'style', 'array'):
        continue
    dump = subprocess.run(['javap', '-constants', '-cp', jar, cls], capture_output=True, text=True).stdout
    for name, val in re.findall(r'public static final int (\w+) = (-?\d+);', dump):
        v = int(val) & 0xffffffff
        if t == 'style':
            name = name.replace('_', '.')
        if (t, name) in have or v >> 24 != 1:
            continue
        public.append(f'<public type="{t}" name="{name}" id="0x{v:08x}"/>')
        if t == 'attr':
            values.append(f'<attr name="{name}"/>')
        elif t == 'id':
            values.append(f'<item type="id" name="{name}"/>')
        elif t == 'style':
            values.append(f'<style name="{name}"/>')
        elif t == 'array':
            values.append(f'<array name="{name}"/>')
        else:
            values.append(f'<item type="{t}" name="{name}">{body[t]}</item>')
open(out + '/res/values/values.xml', 'w').write('<resources>\n' + '\n'.join(values) + '\n</resources>\n')
open(out + '/res/values/public.xml', 'w').write('<resources>\n' + '\n'.join(public) + '\n</resources>\n')
open(out + '/AndroidManifest.xml', 'w').write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
subprocess.run(['aapt2', 'compile', '--dir', out + '/res', '-o', out + '/res.flata'], check=True)
subprocess.run(['aapt2', 'link', '-x', '--manifest', out + '/AndroidManifest.xml', '-o', out + '.apk', out + '/res.flata'], check=True)
