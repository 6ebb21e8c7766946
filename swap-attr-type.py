#!/usr/bin/env python3
"""Gives the attr type the type id 0x03 in the resources that aapt 1 linked.

The first commit ships androidx/cardview/R.java and com/shockwave/pdfium/R.java with the ids of a resource table in
which attr is type 0x03; src/main/res/values/public.xml pins those ids. aapt 1 insists that attr is type 0x01, so
public.xml gives the attrs type 0x01 and another type 0x03, and this step swaps the two type ids afterwards: in the
resource table (type chunks, type names), in every compiled XML file of the package, and in the generated R classes.
Usage: swap-attr-type.py RESOURCES_AP_ R_SOURCE_DIR
"""
import os
import re
import struct
import sys
import zipfile

A, B = 0x01, 0x03
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in (A, B):
        t = (v >> 16) & 0xff
        return (v & 0xff00ffff) | ((B if t == A else A) << 16)
    return v


def fix_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def fix_value(buf, off):
    """Res_value at off: size(2) res0(1) dataType(1) data(4)."""
    if buf[off + 3] in REF_TYPES:
        fix_u32(buf, off + 4)


def fix_table(buf):
    _, header_size, _ = struct.unpack_from('<HHI', buf, 0)
    pos = header_size
    while pos < len(buf):
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200:
            fix_package(buf, pos, chead, csize)
        pos += csize


def fix_package(buf, start, head, size):
    type_strings = struct.unpack_from('<I', buf, start + 8 + 4 + 256)[0]
    pool = start + type_strings
    pool_head = struct.unpack_from('<H', buf, pool + 2)[0]
    offsets = pool + pool_head
    first = struct.unpack_from('<I', buf, offsets + 4 * (A - 1))[0]
    second = struct.unpack_from('<I', buf, offsets + 4 * (B - 1))[0]
    struct.pack_into('<I', buf, offsets + 4 * (A - 1), second)
    struct.pack_into('<I', buf, offsets + 4 * (B - 1), first)
    pos = start + head
    while pos < start + size:
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype in (0x0201, 0x0202):
            tid = buf[pos + 8]
            if tid in (A, B):
                buf[pos + 8] = B if tid == A else A
        if ctype == 0x0201:
            fix_type(buf, pos, chead)
        pos += csize


def fix_type(buf, pos, head):
    count, entries_start = struct.unpack_from('<II', buf, pos + 12)
    for i in range(count):
        off = struct.unpack_from('<I', buf, pos + head + 4 * i)[0]
        if off == 0xffffffff:
            continue
        e = pos + entries_start + off
        esize, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x0001:  # map entry: key(4) parent(4) count(4), then name(4) + Res_value(8) each
            fix_u32(buf, e + 8)
            n = struct.unpack_from('<I', buf, e + 12)[0]
            m = e + esize
            for _ in range(n):
                fix_u32(buf, m)
                fix_value(buf, m + 4)
                m += 12
        else:
            fix_value(buf, e + esize)


def fix_xml(buf):
    _, header_size, total = struct.unpack_from('<HHI', buf, 0)
    pos = header_size
    while pos < total:
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:  # resource map
            for off in range(pos + chead, pos + csize, 4):
                fix_u32(buf, off)
        elif ctype == 0x0102:  # start element
            ext = pos + chead
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                fix_value(buf, ext + attr_start + i * attr_size + 12)
        elif ctype == 0x0104:  # cdata
            fix_value(buf, pos + chead + 4)
        pos += csize


def main(apk, r_dir):
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info.filename))
            if info.filename == 'resources.arsc':
                fix_table(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                fix_xml(data)
            zout.writestr(info, bytes(data))
    os.replace(tmp, apk)
    swap = {'%02x' % A: '%02x' % B, '%02x' % B: '%02x' % A}
    for root, _, files in os.walk(r_dir):
        for name in files:
            if name == 'R.java':
                path = os.path.join(root, name)
                text = open(path).read()
                text = re.sub(r'0x7f(0[13])([0-9a-f]{4})', lambda m: '0x7f' + swap[m.group(1)] + m.group(2), text)
                open(path, 'w').write(text)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
