#!/usr/bin/env python3
"""Called by build/prepare.sh on the copies in target/src. The files that join every feature (the navigation
graph, the Koin modules, the dashboard's widget adapter) name classes that build/left-out.txt still leaves out; until those compile, this drops
from the copies the import of each such class and the one registration (a fragment destination, a Koin
definition, a widget's view holder, a data binder mapper or the layout it binds) that names it, so the rest of the app can start. The sources in src/main/java stay whole."""
import os, re, sys

target, left_out, files = sys.argv[1], sys.argv[2], sys.argv[3:]
out = {os.path.splitext(os.path.basename(l.strip().rstrip('/')))[0]
       for l in open(left_out) if l.strip()}
kept = set()
for d, _, fs in os.walk(target):
    kept |= {os.path.splitext(f)[0] for f in fs}
names = out - kept
start = re.compile(r'^\s*(module\.(single|factory)|single|factory|viewModel|fragment<|navigation\(|worker|case |WidgetTypeJson\.\w+ -> \{|if \(isShow\w+\) \{)')
mapper = re.compile(r'^\s*result\.add\(new (com\.mitanix\.[\w.]+)\.DataBinderMapperImpl\(\)\);')

for rel in files:
    path = os.path.join(target, rel)
    if not os.path.exists(path):
        continue
    lines = open(path).read().split('\n')
    # An import is dropped when the class it names is one of the app's files that is not compiled.
    local, dropped = set(), set()
    for line in lines:
        m = re.match(r'import ([\w.]+)\.(\w+);?$', line)
        if m and not any(os.path.exists(os.path.join(target, m.group(1).replace('.', '/'), m.group(2) + ext)) for ext in ('.kt', '.java')) \
                and any(os.path.exists(os.path.join('src/main/java', m.group(1).replace('.', '/'), m.group(2) + ext)) for ext in ('.kt', '.java')):
            local.add(m.group(2))
            dropped.add(line)
    word = re.compile(r'\b(' + '|'.join(sorted(map(re.escape, names | local))) + r')\b')
    result, i = [], 0
    while i < len(lines):
        line = lines[i]
        if line in dropped or line.startswith('import ') and re.search(r'\.(\w+);?$', line) and re.search(r'\.(\w+);?$', line).group(1) in names:
            i += 1
            continue
        layout = re.search(r'R\.layout\.(\w+)', line)
        if layout and rel.endswith('.java') and not os.path.exists('src/main/res/layout/%s.xml' % layout.group(1)):
            i += 1
            continue
        m = mapper.match(line)
        if m and not os.path.exists(os.path.join(target, m.group(1).replace('.', '/'), 'DataBinderMapperImpl.java')):
            i += 1
            continue
        if start.match(line):
            depth, j = 0, i
            while True:
                depth += lines[j].count('{') + lines[j].count('(') - lines[j].count('}') - lines[j].count(')')
                if depth <= 0 or j == len(lines) - 1:
                    break
                j += 1
            block = '\n'.join(lines[i:j + 1])
            if word.search(block) and not line.lstrip().startswith('navigation('):
                i = j + 1
                continue
        result.append(line)
        i += 1
    open(path, 'w').write('\n'.join(result))
