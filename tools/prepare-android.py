#!/usr/bin/env python3
"""Android resource/AAR preparation for a plain-Maven Robolectric build.

Called by exec-maven-plugin in generate-sources, after
dependency:copy-dependencies(includeTypes=aar) has copied every AAR to <target>/aar-files.

  0. runs Jetifier (tools/Jetify.java, jars in <target>/jetifier-lib) on AARs that still
     reference android.support.* (e.g. io.github.scwang90 SmartRefreshLayout 2.x)
  1. unzips every AAR to <target>/aars/<name>/ and copies classes.jar + libs/*.jar
     contents into <target>/classes (so javac and surefire see them)
     (test-only AARs from <target>/aar-files-test -> <target>/test-classes)
  2. patches AAR resources for aapt v1 (fix_values, fix_xml, drop_newer_api_dirs)
  3. runs aapt v1: app res + every AAR res -> <target>/resources.ap_ and R.java for the app
     package and every library package (-J <target>/generated-sources/aapt)
  4. writes <target>/test-classes/com/android/tools/test_config.properties (Robolectric
     binary-resources mode)

usage: prepare-android.py <target> <AndroidManifest.xml> <app res dir> <package> <framework-res.apk>
Needs: python3, aapt (Debian: apt-get install aapt android-framework-res)
"""
import os, re, shlex, shutil, subprocess, sys, zipfile

def fix_values(text):
    """aapt v1 incompatibilities found in AndroidX/material AARs:
    - <id name="x"/> shorthand (lifecycle, savedstate)         -> <item type="id" name="x"/>
    - <attr name="android:foo" format=".."/> in declare-styleable (constraintlayout)
      aapt v1 treats it as a redefinition of the framework attr -> drop format
    - <dimen name="x">30%</dimen> (material 1.6) "Fraction types not allowed"
      -> <item name="x" type="dimen" format="fraction">30%</item>
    """
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text

def drop_newer_api_dirs(res, max_api):
    """framework-res.apk is API 29: resource dirs qualified -v30+ (e.g. material 1.6 values-v31
    -> @android:color/system_neutral1_1000) cannot link -> drop them (build-time only)."""
    for q in sorted(os.listdir(res)):
        m = re.search(r'-v(\d+)$', q)
        if m and int(m.group(1)) > max_api:
            shutil.rmtree(os.path.join(res, q))
            print('prepare-android: dropped %s (API > %d)' % (os.path.join(os.path.basename(os.path.dirname(res)), q), max_api))

def fix_xml(text):
    """aapt v1 needs ids to be declared before use: material layouts use forward '@id/x'
    references (aapt2 accepts them) -> turn every '@id/x' into '@+id/x'."""
    return re.sub(r'"@id/', '"@+id/', text)

def needs_jetifier(aar):
    """AAR whose classes.jar refers to android/support/* and has no androidx classes."""
    with zipfile.ZipFile(aar) as z:
        if 'classes.jar' not in z.namelist():
            return False
        import io
        with zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))) as cj:
            names = cj.namelist()
            if any(n.startswith('androidx/') for n in names):
                return False
            return any(b'android/support/' in cj.read(n) for n in names if n.endswith('.class'))

def jetify(out, aar_files, names):
    todo = [f for f in names if needs_jetifier(os.path.join(aar_files, f))]
    if not todo:
        return
    lib = os.path.join(out, 'jetifier-lib')
    jdir = os.path.join(out, 'jetified')
    shutil.rmtree(jdir, ignore_errors=True)
    os.makedirs(jdir)
    args = []
    for f in todo:
        args += [os.path.join(aar_files, f), os.path.join(jdir, f)]
    java = os.path.join(os.environ['JAVA_HOME'], 'bin', 'java') if os.environ.get('JAVA_HOME') else 'java'
    src = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'Jetify.java')
    print('prepare-android: jetifying ' + ', '.join(todo))
    subprocess.run([java, '-cp', os.path.join(lib, '*'), src] + args, check=True)
    for f in todo:
        shutil.move(os.path.join(jdir, f), os.path.join(aar_files, f))

def extract_classes(aar_dir, dest):
    jars = [os.path.join(aar_dir, 'classes.jar')]
    libs = os.path.join(aar_dir, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for j in jars:
        if os.path.isfile(j):
            with zipfile.ZipFile(j) as z:
                for e in z.infolist():
                    if e.filename != 'META-INF/MANIFEST.MF' and not e.filename.endswith('module-info.class'):
                        z.extract(e, dest)

def main():
    out, manifest, app_res, pkg, framework = sys.argv[1:6]
    aapt = os.environ.get('AAPT', 'aapt')
    max_api = int(os.environ.get('FRAMEWORK_API', '29'))  # API level of framework-res.apk
    if shutil.which(aapt) is None:
        sys.exit("prepare-android: '%s' not found (apt-get install aapt)" % aapt)
    if not os.path.isfile(framework):
        sys.exit('prepare-android: %s missing (apt-get install android-framework-res)' % framework)

    aar_files = os.path.join(out, 'aar-files')
    aars = os.path.join(out, 'aars')
    classes = os.path.join(out, 'classes')
    gen = os.path.join(out, 'generated-sources', 'aapt')
    apk = os.path.join(out, 'resources.ap_')
    for d in (aars, gen):
        shutil.rmtree(d, ignore_errors=True)
    # target/tmp = java.io.tmpdir of the surefire JVM (Robolectric temp dirs, native-runtime assets)
    for d in (aars, gen, classes, os.path.join(out, 'tmp')):
        os.makedirs(d, exist_ok=True)

    res_args, extra = ['-S', app_res], set()
    names = sorted(f for f in os.listdir(aar_files) if f.endswith('.aar')) if os.path.isdir(aar_files) else []
    jetify(out, aar_files, names)
    for f in names:
        d = os.path.join(aars, f[:-4])
        with zipfile.ZipFile(os.path.join(aar_files, f)) as z:
            z.extractall(d)
        extract_classes(d, classes)
        res = os.path.join(d, 'res')
        has_res = False
        if os.path.isdir(res):
            drop_newer_api_dirs(res, max_api)
            for root, _, files in os.walk(res):
                for fn in files:
                    has_res = True
                    if fn.endswith('.xml'):
                        p = os.path.join(root, fn)
                        fix = fix_values if os.path.basename(root).startswith('values') else fix_xml
                        t = open(p, encoding='utf-8').read()
                        t2 = fix(t)
                        if t2 != t:
                            open(p, 'w', encoding='utf-8').write(t2)
        if has_res:
            res_args += ['-S', res]
        rtxt = os.path.join(d, 'R.txt')
        if has_res or (os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0):
            m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
            if m and m.group(1) != pkg:
                extra.add(m.group(1))

    # AARs only needed by tests (not on the app's runtime classpath): classes only
    test_files = os.path.join(out, 'aar-files-test')
    test_classes = os.path.join(out, 'test-classes')
    if os.path.isdir(test_files):
        for f in sorted(os.listdir(test_files)):
            if f.endswith('.aar') and f not in names:
                d = os.path.join(aars, 'test-' + f[:-4])
                with zipfile.ZipFile(os.path.join(test_files, f)) as z:
                    z.extractall(d)
                extract_classes(d, test_classes)
                print('prepare-android: test-only AAR ' + f)

    assets = os.path.join(os.path.dirname(manifest), 'assets')
    cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest] + res_args + (['-A', assets] if os.path.isdir(assets) else []) + ['-I', framework, '-J', gen, '-F', apk, '--custom-package', pkg]
    if extra:
        cmd += ['--extra-packages', ':'.join(sorted(extra))]
    open(os.path.join(out, 'aapt-command.txt'), 'w').write(' '.join(shlex.quote(c) for c in cmd) + '\n')
    print('prepare-android: %d AARs, %d res dirs, %d extra R packages' % (len(names), len(res_args) // 2 - 1, len(extra)))
    r = subprocess.run(cmd)
    if r.returncode != 0:
        sys.exit('prepare-android: aapt failed (command in %s/aapt-command.txt)' % out)

    props_dir = os.path.join(out, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(props_dir, exist_ok=True)
    with open(os.path.join(props_dir, 'test_config.properties'), 'w') as fp:
        fp.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                 % (os.path.abspath(manifest), os.path.abspath(apk), pkg))
    print('prepare-android: wrote %s and test_config.properties' % apk)

if __name__ == '__main__':
    main()
