#!/usr/bin/env python3
"""Rewrites a copy of an AAR's res folder into what Debian's aapt (Android 10's) reads:
<id name=".."/> as <item type="id" ..>, no android:lStar, <macro> values put in place of
@macro/ references, inline <aapt:attr> values as resources of their own, @+id/ for ids used
before they are declared, <font name> aliases as font items, no folders for API 30
and later, and no format on android: attributes inside declare-styleable."""
import os, re, shutil, sys
from xml.dom import minidom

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
            # the styleable keeps a field named like the API 31 attr (android_lStar), never set
            t = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', t)
            t = re.sub(r'\n[^\n]*android:lStar[^\n]*', "", t)
            t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            # <font name=".."> value aliases (aapt2 only) as font items
            t = re.sub(r'<font name="([^"]+)">([^<]*)</font>', r'<item name="\1" type="font">\2</item>', t)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
        else:
            t = re.sub(r'\s+android:lStar="[^"]*"', "", t)
            t = t.replace('"@id/', '"@+id/')
        if t != o:
            open(p, "w", encoding="utf-8").write(t)


# Inline <aapt:attr> values (aapt2 only) become resources of their own, named FILE__aaptN.
def extract(path):
    doc = minidom.parse(path)
    inline = doc.getElementsByTagName("aapt:attr")
    if not inline:
        return
    base = os.path.splitext(os.path.basename(path))[0]
    for n, el in enumerate(list(inline)):
        child = next((c for c in el.childNodes if c.nodeType == c.ELEMENT_NODE), None)
        parent = el.parentNode
        parent.removeChild(el)
        if child is None:
            continue
        name = el.getAttribute("name")
        folder = "animator" if name == "android:animation" else "drawable"
        new = f"{base}__aapt{n}"
        child.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android")
        if child.getElementsByTagName("aapt:attr"):
            child.setAttribute("xmlns:aapt", "http://schemas.android.com/aapt")
        os.makedirs(os.path.join(res, folder), exist_ok=True)
        out = os.path.join(res, folder, new + ".xml")
        with open(out, "w", encoding="utf-8") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + child.toxml())
        parent.setAttribute(name, f"@{folder}/{new}")
        extract(out)
    with open(path, "w", encoding="utf-8") as f:
        f.write(doc.toxml())


for d, _, fs in os.walk(res):
    for n in fs:
        if n.endswith(".xml") and not os.path.basename(d).startswith("values"):
            p = os.path.join(d, n)
            if "aapt:attr" in open(p, encoding="utf-8").read():
                extract(p)
