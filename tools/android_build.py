#!/usr/bin/env python3
"""Android build steps that Maven has no plug-in for (run by exec-maven-plugin).

  android_build.py main  : copies src/main/java less build/excluded-sources.txt into target/generated-sources/app,
                           unpacks the AARs of target/aar/main into target/classes, runs aapt for R and the
                           resource APK, and compiles the libraries' R classes.
  android_build.py test  : unpacks the test-only AARs of target/aar/test into target/test-classes.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def lines(path):
    if not os.path.exists(path):
        return []
    return [l.strip() for l in open(path) if l.strip() and not l.startswith('#')]


def copy_sources():
    excluded = set(lines(os.path.join(BASE, 'build/excluded-sources.txt')))
    src = os.path.join(BASE, 'src/main/java')
    out = os.path.join(T, 'generated-sources/app')
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel in excluded:
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(out, rel))


def unpack_aars(folder, dest, skip=()):
    """Each AAR's classes.jar and libs/*.jar go into dest; returns [(name, package, R.txt text, res dir)]."""
    found = []
    for aar in sorted(glob.glob(os.path.join(folder, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        if name in skip:
            continue
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for inner in [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
                tmp = os.path.join(T, 'aar-tmp.jar')
                with open(tmp, 'wb') as f:
                    f.write(z.read(inner))
                with zipfile.ZipFile(tmp) as j:
                    for m in j.namelist():
                        if not m.endswith('/') and not m.startswith('META-INF/versions/') \
                                and not m.lower().endswith(('.sf', '.rsa', '.dsa')):
                            j.extract(m, dest)
                os.remove(tmp)
            manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace') if 'AndroidManifest.xml' in names else ''
            pkg = re.search(r'package="([^"]+)"', manifest)
            rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
            res = None
            if any(n.startswith('res/') and not n.endswith('/') for n in names):
                res = os.path.join(T, 'android/libres', name)
                shutil.rmtree(res, ignore_errors=True)
                for n in names:
                    if n.startswith('res/') and not n.endswith('/'):
                        z.extract(n, res)
                res = os.path.join(res, 'res')
            found.append((name, pkg.group(1) if pkg else None, rtxt, res))
    return found


def sanitise(src, dst, known):
    """Library res as Debian's aapt (v1, Android 10) takes it: drops API 30+ folders, attributes newer than its
    framework, aapt2 macros (inlined), duplicate styleable attrs, fraction dimens, and forward @id references."""
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst)
    for d in os.listdir(dst):
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(dst, d))
    paths = glob.glob(os.path.join(dst, '**/*.xml'), recursive=True)
    macros = {}
    for path in paths:
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2)
    keep = lambda m: m.group(0) if m.group(1) in known else ''

    def dedup(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    for path in paths:
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedup, new, flags=re.S)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        else:
            new = new.replace('"@id/', '"@+id/')
        new = re.sub(r'\s*<attr name="android:([A-Za-z0-9_]+)"\s*/>', keep, new)
        new = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>', keep, new)
        new = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"', keep, new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x\w+ android:attr/(\w+): flags=0x4', out))


def aapt(libs):
    gen = os.path.join(T, 'generated-sources/aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen, exist_ok=True)
    os.makedirs(os.path.join(T, 'android'), exist_ok=True)
    wanted = set(lines(os.path.join(BASE, 'build/aar-res.txt')))
    known = framework_attrs()
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml')]
    if os.path.isdir(os.path.join(BASE, 'src/main/res')):
        cmd += ['-S', os.path.join(BASE, 'src/main/res')]
    for name, pkg, _, res in libs:
        if res and any(re.match(re.escape(w) + r'-\d', name) for w in wanted):
            clean = os.path.join(T, 'android/cleanres', name)
            sanitise(res, clean, known)
            cmd += ['-S', clean]
    if os.path.isdir(os.path.join(BASE, 'src/main/assets')):
        cmd += ['-A', os.path.join(BASE, 'src/main/assets')]
    extra = lines(os.path.join(BASE, 'build/r-packages.txt'))
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(T, 'android/resources.ap_'),
            '--output-text-symbols', os.path.join(T, 'android')]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)


def library_r(libs):
    """Non-final R classes for the libraries, with the app's ids where the app's resource table has the name."""
    app = {}
    for l in open(os.path.join(T, 'android/R.txt')):
        m = re.match(r'int(\[\])? (\w+) (\w+) (.*)', l.strip())
        if m:
            app[(m.group(2), m.group(3))] = m.group(4)
    # a styleable's framework attrs (X_android_name) take the framework's ids
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    app.update({('attr', 'android_' + n): i for i, n in re.findall(r'spec resource (0x\w+) android:attr/(\w+):', out)})
    next_id = {}
    src = os.path.join(T, 'generated-sources/aar-r')
    shutil.rmtree(src, ignore_errors=True)
    done = set()
    for name, pkg, rtxt, _ in libs:
        if not pkg or not rtxt or pkg in done:
            continue
        done.add(pkg)
        types = {}
        entries = [re.match(r'int(\[\])? (\w+) (\w+) (.*)', l.strip()) for l in rtxt.splitlines()]
        for m in filter(None, entries):
            arr, typ, nm, val = m.groups()
            if (typ, nm) in app:
                val = app[(typ, nm)]
            elif arr:
                attrs = sorted((int(e.group(4)), e.group(3)[len(nm) + 1:]) for e in filter(None, entries)
                               if e.group(2) == 'styleable' and not e.group(1) and e.group(3).startswith(nm + '_'))
                val = '{ ' + ', '.join(app.get(('attr', a), '0') for _, a in attrs) + ' }'
            elif typ != 'styleable':
                n = next_id.setdefault(typ, 0x7e000000 + (len(next_id) << 16))
                next_id[typ] = n + 1
                val = hex(n)
            types.setdefault(typ, []).append(('int[] ' if arr else 'int ') + f'{nm} = {val};')
        body = ''.join(f'  public static final class {t} {{\n' + ''.join(f'    public static {d}\n' for d in ds) + '  }\n'
                       for t, ds in types.items())
        d = os.path.join(src, pkg.replace('.', '/'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')
    files = glob.glob(os.path.join(src, '**/R.java'), recursive=True)
    if files:
        subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', os.path.join(T, 'classes')] + files, check=True)


def main():
    if sys.argv[1] == 'main':
        copy_sources()
        os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
        libs = unpack_aars(os.path.join(T, 'aar/main'), os.path.join(T, 'classes'))
        aapt(libs)
        library_r(libs)
    else:
        main_names = {os.path.basename(p)[:-4] for p in glob.glob(os.path.join(T, 'aar/main/*.aar'))}
        os.makedirs(os.path.join(T, 'test-classes'), exist_ok=True)
        unpack_aars(os.path.join(T, 'aar/test'), os.path.join(T, 'test-classes'), main_names)


main()
