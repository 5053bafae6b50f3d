#!/usr/bin/env python3
"""Makes every data file the game reads from assets: the ten tables, `ud`, `ur`, `map.bin`,
the animations and the levels. Run by the build (`mvn`), as `python3 gen/gen_data.py OUTDIR`;
a clean checkout holds none of the files it writes."""
import os
import sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))

import tables  # noqa: E402
import ui  # noqa: E402
import world  # noqa: E402


def main():
    out = sys.argv[1]
    os.makedirs(out, exist_ok=True)
    tables.write(out)
    ui.write(out)
    world.write(out)


if __name__ == "__main__":
    main()
