#!/usr/bin/env python3
"""Pins every resource that res/ defines to its id in the given R.java (src/main/java/com/torbenix/R.java).

Writes res/values/ids.xml (each view id the layouts name) and res/values/public.xml, so that aapt gives
each resource the id that the code was compiled with. Run from the project's root; the build runs it.
"""
import os
import re
import sys

R_JAVA = "src/main/java/com/torbenix/R.java"
VALUE_TAGS = {"string": "string", "drawable": "drawable", "color": "color", "dimen": "dimen",
              "style": "style", "string-array": "array"}


def main():
    ids = {}
    kind = None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)", line)
        if m and kind:
            ids.setdefault(kind, {})[m.group(1)] = m.group(2)

    defined = {}
    view_ids = set()
    for folder in sorted(os.listdir("res")):
        kind = folder.split("-")[0]
        path = os.path.join("res", folder)
        for name in sorted(os.listdir(path)):
            text = open(os.path.join(path, name), "rb").read()
            if kind == "values":
                if name in ("public.xml", "ids.xml"):
                    continue
                for tag, res_name in re.findall(rb'<([\w-]+) name="([\w.]+)"', text):
                    t = VALUE_TAGS.get(tag.decode())
                    if t:
                        defined.setdefault(t, set()).add(res_name.decode().replace(".", "_"))
            else:
                defined.setdefault(kind, set()).add(name.split(".")[0])
                if name.endswith(".xml"):
                    view_ids.update(i.decode() for i in re.findall(rb'@\+?id/(\w+)', text))
    defined["id"] = view_ids

    with open("res/values/ids.xml", "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in sorted(view_ids):
            f.write('    <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")

    missing = []
    with open("res/values/public.xml", "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind in sorted(defined):
            for name in sorted(defined[kind]):
                rid = ids.get(kind, {}).get(name)
                if rid is None:
                    missing.append("%s/%s" % (kind, name))
                    continue
                f.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, name, rid))
        f.write("</resources>\n")
    if missing:
        sys.exit("not in R.java: " + ", ".join(missing))


if __name__ == "__main__":
    main()
