#!/usr/bin/env python3
"""Run by hand: walks the POMs of the roots in build/deps-roots.txt and prints the flat dependency
list for pom.xml (every artifact of the closure, highest version each, <type>aar</type> where it is
an AAR, each with an *:* exclusion). Kotlin-multiplatform roots are replaced by their -jvm/-android
artifacts. Usage: python3 build/resolve-deps.py > build/deps.xml"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
here = os.path.dirname(os.path.abspath(__file__))
roots = [l.split('#')[0].strip() for l in open(os.path.join(here, 'deps-roots.txt'))]
roots = [r for r in roots if r]
pins = {}   # group:artifact -> version forced
skip = set()
for r in roots:
    if r.startswith('!'):
        skip.add(r[1:]); continue
    if r.startswith('='):
        g, a, v = r[1:].split(':'); pins[g + ':' + a] = v
roots = [r for r in roots if r[0] not in '!=']

def pom_path(g, a, v):
    return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')

def fetch(coords):
    need = [c for c in coords if not os.path.exists(pom_path(*c))]
    from concurrent.futures import ThreadPoolExecutor
    with ThreadPoolExecutor(8) as ex:
        list(ex.map(lambda c: subprocess.run(['mvn', '-q', 'dependency:get', '-Dartifact=%s:%s:%s:pom' % c,
             '-Dtransitive=false'], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL), need))

def vkey(v):
    return [int(x) if x.isdigit() else x for x in re.split(r'[.\-]', v)]

def newer(a, b):
    try:
        return vkey(a) > vkey(b)
    except TypeError:
        return a > b

def parse(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        print(f'<!-- missing pom {g}:{a}:{v} -->', file=sys.stderr); return 'jar', []
    t = ET.parse(p).getroot()
    pk = t.findtext(NS + 'packaging') or 'jar'
    props = {'project.version': v, 'pom.version': v, 'project.groupId': g}
    pr = t.find(NS + 'properties')
    if pr is not None:
        for e in pr: props[e.tag.replace(NS, '')] = (e.text or '').strip()
    deps = []
    ds = t.find(NS + 'dependencies')
    for d in (ds if ds is not None else []):
        sc = d.findtext(NS + 'scope') or 'compile'
        if sc in ('test', 'provided', 'system') or d.findtext(NS + 'optional') == 'true':
            continue
        dg, da, dv = (d.findtext(NS + x) for x in ('groupId', 'artifactId', 'version'))
        if not dv: continue
        dv = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), dv.strip())
        dv = dv.strip('[]()').split(',')[0]
        deps.append((dg, da, dv))
    return pk, deps

best = {}
for r in roots:
    g, a, v = r.split(':')[:3]
    best[g + ':' + a] = v
info = {}
todo = list(best.items())
while todo:
    fetch([(*k.split(':'), v) for k, v in todo])
    nxt = []
    for k, v in todo:
        if (k, v) in info: continue
        pk, deps = parse(*k.split(':'), v)
        info[(k, v)] = (pk, deps)
        for dg, da, dv in deps:
            dk = dg + ':' + da
            if dk in skip: continue
            dv = pins.get(dk, dv)
            if dk not in best or newer(dv, best[dk]):
                best[dk] = dv; nxt.append((dk, dv))
    todo = nxt
out = []
for k in sorted(best):
    v = best[k]
    pk, deps = info.get((k, v), ('jar', []))
    g, a = k.split(':')
    if pk == 'pom' or any(dg == g and da in (a + '-jvm', a + '-android') for dg, da, _ in deps):
        continue  # multiplatform root: its -jvm/-android artifact is listed instead
    typ = '<type>aar</type>' if pk == 'aar' else ''
    out.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}'
               '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
print('\n'.join(out))
