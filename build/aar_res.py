#!/usr/bin/env python3
"""Rewrites a copy of an AAR's res folder into what Debian's aapt (Android 10's) reads:
<id name=".."/> as <item type="id" ..>, no android:lStar, <macro> values put in place of
@macro/ references, @+id/ for ids used before they are declared, no folders for API 30
and later, and no format on android: attributes inside declare-styleable."""
import os, re, shutil, sys

res = sys.argv[1]
# Folders for API 30 and later name framework resources that Android 10's framework-res lacks.
for n in os.listdir(res):
    m = re.search(r"-v(\d+)$", n)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, n))
macros = {}
for d, _, fs in os.walk(res):
    for n in fs:
        if n.endswith(".xml"):
            t = open(os.path.join(d, n), encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', t):
                macros[m.group(1)] = m.group(2).strip()


def expand(v, depth=0):
    return re.sub(r"@macro/([\w.]+)", lambda m: expand(macros.get(m.group(1), "@null"), depth + 1) if depth < 10 else "@null", v)


for d, _, fs in os.walk(res):
    for n in fs:
        if not n.endswith(".xml"):
            continue
        p = os.path.join(d, n)
        t = open(p, encoding="utf-8").read()
        o = t
        t = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', "", t)
        if "@macro/" in t:
            t = expand(t)
        if os.path.basename(d).startswith("values"):
            t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]*)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'\n[^\n]*android:lStar[^\n]*', "", t)
            t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
        else:
            t = re.sub(r'\s+android:lStar="[^"]*"', "", t)
            t = t.replace('"@id/', '"@+id/')
        if t != o:
            open(p, "w", encoding="utf-8").write(t)
