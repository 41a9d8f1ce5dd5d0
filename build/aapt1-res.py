#!/usr/bin/env python3
"""Rewrites an AAR's res/, written for aapt2, into the form Debian's aapt (aapt1) reads: <id name="x"/>
becomes <item type="id" name="x"/>; an attribute named twice in one declare-styleable is kept once, and an
android: attribute there loses its format; every id that a file names is declared in values/, since aapt1
takes no forward reference to an id. Usage: aapt1-res.py RES_DIR"""
import glob, os, re, sys
import xml.etree.ElementTree as ET

for prefix, uri in [('xliff', 'urn:oasis:names:tc:xliff:document:1.2'),
                    ('tools', 'http://schemas.android.com/tools'),
                    ('android', 'http://schemas.android.com/apk/res/android')]:
    ET.register_namespace(prefix, uri)

for path in glob.glob(sys.argv[1] + '/values*/*.xml'):
    tree = ET.parse(path)
    changed = False
    for element in tree.getroot():
        if element.tag == 'id':
            element.tag, changed = 'item', True
            element.set('type', 'id')
        elif element.tag == 'declare-styleable':
            seen = set()
            for attr in list(element):
                if attr.tag == 'attr':
                    if attr.get('name', '').startswith('android:') and 'format' in attr.attrib:
                        del attr.attrib['format']
                        changed = True
                    if attr.get('name') in seen:
                        element.remove(attr)
                        changed = True
                    seen.add(attr.get('name'))
    if changed:
        tree.write(path, encoding='utf-8', xml_declaration=True)

ids = set()
for path in glob.glob(sys.argv[1] + '/*/*.xml'):
    ids.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)', open(path, encoding='utf-8').read()))
os.makedirs(sys.argv[1] + '/values', exist_ok=True)
with open(sys.argv[1] + '/values/aapt1_ids.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('  <item type="id" name="%s"/>\n' % name for name in sorted(ids))
    out.write('</resources>\n')
