#!/usr/bin/env python3
"""Copies src/main/java and stubs/ into target/src-built, less the files that build/left-out.txt names.

build/left-out.txt: one glob a line, relative to src/main/java (files of stubs/ as 'stubs/...') ('*' within a folder, '**' across
folders, a trailing '/' for a whole folder); a line starting with '!' takes files back in; the last
line that matches a file decides. Both compilers read only target/src-built.
"""
import os, re, shutil, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, "src", "main", "java")
stubs = os.path.join(root, "stubs")
out = os.path.join(root, "target", "src-built")


def to_regex(glob):
    if glob.endswith("/"):
        glob += "**"
    rx, i = "", 0
    while i < len(glob):
        if glob.startswith("**/", i):
            rx, i = rx + "(?:.*/)?", i + 3
        elif glob.startswith("**", i):
            rx, i = rx + ".*", i + 2
        elif glob[i] == "*":
            rx, i = rx + "[^/]*", i + 1
        elif glob[i] == "?":
            rx, i = rx + "[^/]", i + 1
        else:
            rx, i = rx + re.escape(glob[i]), i + 1
    return re.compile(rx + r"\Z")


rules = []
with open(os.path.join(root, "build", "left-out.txt"), encoding="utf-8") as f:
    for line in f:
        line = line.split("#", 1)[0].strip()
        if line:
            keep = line.startswith("!")
            rules.append((keep, to_regex(line[1:] if keep else line)))

wanted = {}
for base, prefix in ((src, ""), (stubs, "stubs/")):
    for d, _, files in os.walk(base):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), base).replace(os.sep, "/")
            left_out = False
            for keep, rx in rules:
                if rx.match(prefix + rel):
                    left_out = not keep
            if not left_out:
                wanted[rel] = os.path.join(base, rel)

for d, _, files in os.walk(out, topdown=False):
    for name in files:
        rel = os.path.relpath(os.path.join(d, name), out).replace(os.sep, "/")
        if rel not in wanted:
            os.remove(os.path.join(d, name))
    if d != out and not os.listdir(d):
        os.rmdir(d)

copied = 0
for rel, a in wanted.items():
    b = os.path.join(out, rel)
    if not os.path.exists(b) or os.path.getmtime(a) != os.path.getmtime(b) or os.path.getsize(a) != os.path.getsize(b):
        os.makedirs(os.path.dirname(b), exist_ok=True)
        shutil.copy2(a, b)
        copied += 1
print(f"sources: {len(wanted)} files built, {copied} copied", file=sys.stderr)
