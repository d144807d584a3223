#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin at generate-sources).

usage: aapt_build.py PROJECT_DIR AAR_DIR APP_PACKAGE

1. explodes classes.jar (+ libs/*.jar) of every AAR in AAR_DIR/main into target/classes and of every
   test-only AAR (AAR_DIR/test minus main) into target/test-classes (skipped when the AAR set is unchanged);
2. unpacks each AAR's manifest, R.txt and res/ into AAR_DIR/unpacked/<aar>/, rewriting what Debian's
   aapt v1 rejects (see REWRITES below);
3. runs aapt with the app's res FIRST, then the AARs' res: target/generated-sources/r/<app>/R.java,
   target/R.txt, target/resources.ap_ (skipped when no input changed);
4. writes one R class per library package from that AAR's R.txt with the ids of target/R.txt;
5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
On an aapt failure the errors are printed (and kept in target/aapt-errors.txt) and the exit status is 1.
"""
import glob
import hashlib
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def log(msg):
    print("[aapt_build] " + msg, flush=True)


def aar_name(path):
    return os.path.basename(path)[:-4]


# ---------------------------------------------------------------- 1. classes
def explode_classes(target, main_aars, test_aars, generated_r_pkgs):
    list_file = os.path.join(target, "aar-classes.txt")
    sig = hashlib.sha1(repr(sorted((os.path.basename(a), os.path.getsize(a)) for a in main_aars + test_aars)).encode()
                       + repr(sorted(generated_r_pkgs)).encode()).hexdigest()
    old = []
    if os.path.exists(list_file):
        with open(list_file) as f:
            old = f.read().splitlines()
    if old and old[0] == sig and all(os.path.exists(p) for p in old[1:]):
        log("AAR classes unchanged (%d files)" % (len(old) - 1))
        return
    for p in old[1:]:
        if os.path.isfile(p):
            os.remove(p)
    r_prefixes = tuple(p.replace(".", "/") + "/R" for p in generated_r_pkgs)
    written = []
    for aars, out in ((main_aars, os.path.join(target, "classes")), (test_aars, os.path.join(target, "test-classes"))):
        for aar in aars:
            with zipfile.ZipFile(aar) as z:
                jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
                for j in jars:
                    data = z.read(j)
                    with zipfile.ZipFile(io.BytesIO(data)) as jz:
                        for e in jz.infolist():
                            n = e.filename
                            if e.is_dir() or n.upper().startswith("META-INF/MANIFEST") or n.upper().endswith((".SF", ".RSA", ".DSA")):
                                continue
                            if n == "module-info.class" or n.startswith("META-INF/versions/"):
                                continue
                            if n.endswith(".class") and (n[:-6] in r_prefixes or
                                                         any(n.startswith(p + "$") for p in r_prefixes)):
                                continue  # we write this library's R ourselves
                            dest = os.path.join(out, n)
                            os.makedirs(os.path.dirname(dest), exist_ok=True)
                            with open(dest, "wb") as f:
                                f.write(jz.read(e))
                            written.append(dest)
    with open(list_file, "w") as f:
        f.write("\n".join([sig] + written) + "\n")
    log("exploded %d class files from %d AARs" % (len(written), len(main_aars) + len(test_aars)))


# ---------------------------------------------------------------- 2. resources
FRAMEWORK_ATTRS = None


def framework_attrs(target):
    global FRAMEWORK_ATTRS
    if FRAMEWORK_ATTRS is None:
        cache = os.path.join(target, "framework-attrs.txt")
        if not os.path.exists(cache):
            out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
            names = sorted(set(re.findall(r"android:attr/([A-Za-z0-9_]+)", out)))
            with open(cache, "w") as f:
                f.write("\n".join(names))
        with open(cache) as f:
            FRAMEWORK_ATTRS = set(f.read().split())
    return FRAMEWORK_ATTRS


API_DIR = re.compile(r"-v(\d+)(-|$)")


def rewrite_values(text, target, macros):
    # (a) <id name="x"/> -> <item type="id" name="x"/>
    text = re.sub(r"<id(\s[^>]*?)/>", r'<item type="id"\1/>', text)
    text = re.sub(r"<id(\s[^>]*?)>\s*</id>", r'<item type="id"\1/>', text)
    # (b) no format= on <attr name="android:..."> (inside styleables)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    # (d) macros: collect, drop
    for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
        macros[m.group(1)] = m.group(2).strip()
    text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', "", text, flags=re.S)
    # (f) fraction dimens
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # (g) android attrs unknown to the API 29 framework -> local attr of the same R field name
    fw = framework_attrs(target)

    def local_attr(m):
        name = m.group(1)
        if name in fw:
            return m.group(0)
        return '<attr name="android_%s" format="float"/>' % name
    text = re.sub(r'<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>', local_attr, text)
    return text


def unpack_resources(aar, unpacked_root, target):
    """Unpack manifest, R.txt and res of one AAR (cached by name + size). Returns its dir."""
    name = aar_name(aar)
    d = os.path.join(unpacked_root, name)
    stamp = os.path.join(d, ".stamp")
    sig = "%s %d v4" % (name, os.path.getsize(aar))
    if os.path.exists(stamp) and open(stamp).read() == sig:
        return d
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
    macros = {}
    with zipfile.ZipFile(aar) as z:
        for e in z.infolist():
            n = e.filename
            if e.is_dir():
                continue
            if n in ("AndroidManifest.xml", "R.txt"):
                pass
            elif n.startswith("res/"):
                parts = n.split("/")
                if len(parts) != 3:
                    continue
                m = API_DIR.search(parts[1])
                if m and int(m.group(1)) >= 30:
                    continue  # (e) API 30+ variants: unknown to the API 29 framework
            else:
                continue
            dest = os.path.join(d, n)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            data = z.read(e)
            if n.startswith("res/") and n.endswith(".xml"):
                text = data.decode("utf-8")
                if n.split("/")[1].startswith("values"):
                    text = rewrite_values(text, target, macros)
                else:
                    # (c) forward references to ids
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode("utf-8")
            with open(dest, "wb") as f:
                f.write(data)
    if macros:  # (d) inline @macro/ references
        for p in glob.glob(os.path.join(d, "res", "*", "*.xml")):
            t = open(p, encoding="utf-8").read()
            if "@macro/" in t:
                t = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), t)
                open(p, "w", encoding="utf-8").write(t)
    with open(stamp, "w") as f:
        f.write(sig)
    return d


def manifest_package(path):
    if not os.path.exists(path):
        return None
    m = re.search(r'<manifest[^>]*?\spackage="([^"]+)"', open(path, encoding="utf-8").read(), re.S)
    return m.group(1) if m else None


# ---------------------------------------------------------------- 3. aapt
def tree_signature(paths):
    h = hashlib.sha1()
    for root in paths:
        if os.path.isfile(root):
            st = os.stat(root)
            h.update(("%s %d %d\n" % (root, st.st_mtime_ns, st.st_size)).encode())
            continue
        for dp, dns, fns in os.walk(root):
            dns.sort()
            st = os.stat(dp)
            h.update(("%s %d\n" % (dp, st.st_mtime_ns)).encode())
            for fn in sorted(fns):
                p = os.path.join(dp, fn)
                st = os.stat(p)
                h.update(("%s %d %d\n" % (p, st.st_mtime_ns, st.st_size)).encode())
    return h.hexdigest()


def run_aapt(project, target, app_pkg, lib_res_dirs):
    manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(project, "src", "main", "res")
    assets = os.path.join(project, "src", "main", "assets")
    gen_r = os.path.join(target, "generated-sources", "r")
    ap = os.path.join(target, "resources.ap_")
    r_txt = os.path.join(target, "R.txt")
    r_java = os.path.join(gen_r, *app_pkg.split("."), "R.java")
    errfile = os.path.join(target, "aapt-errors.txt")
    stampf = os.path.join(target, "aapt.stamp")
    inputs = [manifest, os.path.abspath(__file__)] + ([app_res] if os.path.isdir(app_res) else []) \
        + ([assets] if os.path.isdir(assets) else [])
    sig = tree_signature(inputs) + " " + hashlib.sha1("\n".join(lib_res_dirs).encode()).hexdigest()
    if all(os.path.exists(p) for p in (ap, r_txt, r_java, stampf)) and open(stampf).read() == sig:
        log("resources unchanged: aapt skipped")
        return True
    for p in (stampf, errfile, ap):
        if os.path.exists(p):
            os.remove(p)
    os.makedirs(gen_r, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen_r, "-F", ap, "--output-text-symbols", target]
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for d in lib_res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    proc = subprocess.run(cmd, capture_output=True, text=True)
    out = (proc.stdout + proc.stderr).replace(project + "/", "")
    if proc.returncode != 0:
        lines = [l for l in out.splitlines() if l.strip()]
        with open(errfile, "w") as f:
            f.write("\n".join(lines) + "\n")
        print("=" * 20 + " AAPT FAILED (exit %d) " % proc.returncode + "=" * 20, flush=True)
        for l in lines[:200]:
            print("AAPT: " + l)
        print("=" * 62, flush=True)
        return False
    with open(stampf, "w") as f:
        f.write(sig)
    log("aapt ok: %s, %d library res dirs" % (os.path.relpath(ap, project), len(lib_res_dirs)))
    return True


# ---------------------------------------------------------------- 4. library R
def parse_r_txt(path):
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_library_rs(target, app_pkg, lib_dirs):
    table = parse_r_txt(os.path.join(target, "R.txt"))
    by_pkg = {}
    for d in lib_dirs:
        pkg = manifest_package(os.path.join(d, "AndroidManifest.xml"))
        rt = os.path.join(d, "R.txt")
        if not pkg or pkg == app_pkg or not os.path.exists(rt) or os.path.getsize(rt) == 0:
            continue
        syms = by_pkg.setdefault(pkg, {})
        for (typ, name) in parse_r_txt(rt):
            syms.setdefault(typ, set()).add(name)
    gen_r = os.path.join(target, "generated-sources", "r")
    skipped = 0
    for pkg, syms in sorted(by_pkg.items()):
        body = ["package %s;" % pkg, "", "public final class R {", "  private R() {}"]
        for typ in sorted(syms):
            body.append("  public static final class %s {" % typ)
            body.append("    private %s() {}" % typ)
            for name in sorted(syms[typ]):
                v = table.get((typ, name))
                if v is None:
                    skipped += 1
                    continue
                kind, value = v
                if kind == "int[]":
                    body.append("    public static int[] %s = %s;" % (name, value))
                else:
                    body.append("    public static int %s = %s;" % (name, value))
            body.append("  }")
        body.append("}")
        out = os.path.join(gen_r, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        text = "\n".join(body) + "\n"
        if not os.path.exists(out) or open(out).read() != text:
            with open(out, "w") as f:
                f.write(text)
    log("library R classes: %d packages (%d symbols not in the table skipped)" % (len(by_pkg), skipped))
    return set(by_pkg)


def library_packages(lib_dirs, app_pkg):
    pkgs = set()
    for d in lib_dirs:
        pkg = manifest_package(os.path.join(d, "AndroidManifest.xml"))
        rt = os.path.join(d, "R.txt")
        if pkg and pkg != app_pkg and os.path.exists(rt) and os.path.getsize(rt) > 0:
            pkgs.add(pkg)
    return pkgs


# ---------------------------------------------------------------- main
def main():
    project, aar_dir, app_pkg = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2]), sys.argv[3]
    target = os.path.join(project, "target")
    main_aars = sorted(glob.glob(os.path.join(aar_dir, "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = sorted(a for a in glob.glob(os.path.join(aar_dir, "test", "*.aar")) if os.path.basename(a) not in main_names)
    if not main_aars:
        log("no AARs in %s/main: run through Maven (copy-dependencies)" % aar_dir)
        return 1
    unpacked_root = os.path.join(aar_dir, "unpacked")
    lib_dirs = [unpack_resources(a, unpacked_root, target) for a in main_aars]
    keep = {aar_name(a) for a in main_aars}
    for d in glob.glob(os.path.join(unpacked_root, "*")):
        if os.path.basename(d) not in keep:
            shutil.rmtree(d, ignore_errors=True)
    pkgs = library_packages(lib_dirs, app_pkg)
    explode_classes(target, main_aars, test_aars, pkgs)
    res_dirs = [os.path.join(d, "res") for d in lib_dirs
                if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res"))]
    if not run_aapt(project, target, app_pkg, res_dirs):
        return 1
    write_library_rs(target, app_pkg, lib_dirs)
    cfg = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(cfg), exist_ok=True)
    with open(cfg, "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(project, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % app_pkg)
    return 0


if __name__ == "__main__":
    sys.exit(main())
