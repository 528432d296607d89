#!/usr/bin/env python3
# Writes the placeholder assets beside it: the UI atlases (one solid rectangle per region name that the
# code looks up), the textures, ui/colors.json and the ui/uiskin-*.json skins, the particle effects,
# gdx's arial-15 font under every font name the code loads, and the models (.sm, .kan; needs javac) with
# their textures. The names are read from the Java
# sources, so a new look-up only needs a rerun:  python3 src/main/resources/placeholders.py
# (shaders/ and sound/ButtonClick.ogg are plain files, not written here).
import os, re, sys, zlib, struct, json, colorsys, hashlib

OUT = os.path.dirname(os.path.abspath(__file__))
SRC = os.path.join(OUT, '..', 'java')
UI = os.path.join(OUT, 'ui')
os.makedirs(UI, exist_ok=True)

# ---------------------------------------------------------------- images
def png(path, w, h, rects, bg=(0, 0, 0, 0), words=()):
    """rects: list of (x, y, w, h, (r,g,b,a) 0..255); words: (x, y, w, h, text) set in the middle of
    their rectangle with the glyphs of gdx's arial-15. Writes RGBA PNG, rows filtered 'Up'."""
    rows = [bytearray(bytes(bg) * w) for _ in range(h)]
    for (x, y, rw, rh, c) in rects:
        seg = bytes(c) * rw
        for yy in range(y, y + rh):
            rows[yy][x * 4:(x + rw) * 4] = seg
    for (x, y, rw, rh, text) in words:
        ink = 0 if sum(rows[y + rh // 2][x * 4:x * 4 + 3]) > 1.5 * 255 else 255   # dark on light, light on dark
        px = x + (rw - text_width(text)) // 2
        py = y + (rh - FONT['lineHeight']) // 2
        for ch in text:
            gx, gy, gw, gh, xo, yo, xa = FONT[ord(ch)]
            for yy in range(gh):
                for xx in range(gw):
                    a = GLYPHS[gy + yy][(gx + xx) * 4 + 3] / 255.0
                    tx, ty = px + xo + xx, py + yo + yy
                    if a and x <= tx < x + rw and y <= ty < y + rh:
                        for k in range(3):
                            rows[ty][tx * 4 + k] = int(rows[ty][tx * 4 + k] * (1 - a) + ink * a)
            px += xa
    raw = bytearray()
    prev = None
    for r in rows:
        if prev is None:
            raw += b'\0' + r
        else:
            raw += b'\2' + bytes((a - b) & 255 for a, b in zip(r, prev))
        prev = r
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

def cim(path, w, h, c):
    """libGDX CIM: zlib stream of width, height, format (4 = RGBA8888) and the pixels."""
    open(path, 'wb').write(zlib.compress(struct.pack('>iii', w, h, 4) + bytes(c) * (w * h), 9))

def read_png(data):
    """The rows of an 8-bit RGBA PNG, unfiltered."""
    w, h = struct.unpack('>II', data[16:24])
    idat, i = b'', 8
    while i < len(data):
        n, t = struct.unpack('>I4s', data[i:i + 8])
        idat += data[i + 8:i + 8 + n] if t == b'IDAT' else b''
        i += 12 + n
    raw, rows, prev, p = zlib.decompress(idat), [], bytearray(w * 4), 0
    for _ in range(h):
        f, line = raw[p], bytearray(raw[p + 1:p + 1 + w * 4])
        p += 1 + w * 4
        for x in range(w * 4):
            a, b, c = line[x - 4] if x >= 4 else 0, prev[x], prev[x - 4] if x >= 4 else 0
            pa, pb, pc = abs(b - c), abs(a - c), abs(a + b - 2 * c)
            line[x] = (line[x] + (0, a, b, (a + b) // 2, a if pa <= pb and pa <= pc else b if pb <= pc else c)[f]) & 255
        rows.append(line)
        prev = line
    return rows

import zipfile, glob
jar = glob.glob(os.path.expanduser('~/.m2/repository/com/badlogicgames/gdx/gdx/0.9.9/gdx-0.9.9.jar'))[0]
with zipfile.ZipFile(jar) as z:
    fnt = z.read('com/badlogic/gdx/utils/arial-15.fnt')
    font_png = z.read('com/badlogic/gdx/utils/arial-15.png')
GLYPHS = read_png(font_png)
FONT = {'lineHeight': int(re.search(rb'lineHeight=(\d+)', fnt).group(1))}
for m in re.finditer(rb'char id=(\d+)\s+x=(\d+)\s+y=(\d+)\s+width=(\d+)\s+height=(\d+)\s+xoffset=(-?\d+)\s+yoffset=(-?\d+)\s+xadvance=(\d+)', fnt):
    FONT[int(m.group(1))] = tuple(int(g) for g in m.groups()[1:])

def text_width(text):
    return sum(FONT[ord(ch)][6] for ch in text)

# the word a placeholder button without text of its own carries, by region name
WORDS = {}

def rgba(f, a=1.0):
    return tuple(int(round(max(0, min(1, v)) * 255)) for v in (f[0], f[1], f[2], a))

# ---------------------------------------------------------------- colours
def hue_of(name, s=0.55, v=0.7):
    h = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65535.0
    return colorsys.hsv_to_rgb(h, s, v)

KEYS = [
    ('diamond', (0.2, 0.55, 0.95)), ('coin', (0.85, 0.65, 0.05)), ('gold', (0.85, 0.65, 0.05)),
    ('iron', (0.6, 0.28, 0.22)), ('red', (0.8, 0.15, 0.12)), ('lost', (0.75, 0.12, 0.1)),
    ('close', (0.75, 0.15, 0.12)), ('cancel', (0.75, 0.15, 0.12)), ('green', (0.2, 0.62, 0.25)),
    ('won', (0.2, 0.62, 0.25)), ('heal', (0.3, 0.8, 0.35)), ('blue', (0.2, 0.4, 0.85)),
    ('yellow', (0.9, 0.82, 0.15)), ('orange', (0.92, 0.5, 0.1)), ('purple', (0.55, 0.25, 0.7)),
    ('vip', (0.55, 0.25, 0.7)), ('platinum', (0.85, 0.88, 0.92)), ('silver', (0.72, 0.72, 0.78)),
    ('bronze', (0.7, 0.45, 0.2)), ('copper', (0.72, 0.4, 0.25)), ('brown', (0.45, 0.28, 0.14)),
    ('wood', (0.45, 0.28, 0.14)), ('black', (0.05, 0.05, 0.05)), ('white', (0.95, 0.95, 0.95)),
    ('gray', (0.5, 0.5, 0.5)), ('grey', (0.5, 0.5, 0.5)), ('tan', (0.72, 0.6, 0.4)),
    ('shield', (0.35, 0.5, 0.7)), ('star', (0.95, 0.8, 0.1)), ('honor', (0.6, 0.35, 0.75)),
    ('time', (0.45, 0.7, 0.9)), ('notification', (0.9, 0.3, 0.1)), ('facebook', (0.23, 0.35, 0.6)),
    ('google', (0.85, 0.25, 0.2)), ('hp', (0.2, 0.62, 0.25)), ('fire', (1, 0.45, 0.1)), ('magma', (1, 0.3, 0.05)),
    ('explosion', (1, 0.55, 0.15)), ('snow', (0.8, 0.9, 1)), ('lightning', (0.9, 0.9, 0.5)), ('fear', (0.5, 0.3, 0.6)),
    ('ghost', (0.7, 0.7, 0.85)), ('debris', (0.5, 0.4, 0.3)), ('oil', (0.25, 0.2, 0.1)), ('boost', (1, 0.9, 0.3)),
    ('upgrade', (1, 0.9, 0.3)), ('golem', (0.55, 0.5, 0.45)),
]
BG_WORDS = ('bg', 'background', 'box', 'banner', 'panel', 'divider', 'break', 'border', 'underline',
            'bar', 'row', 'page', 'map', 'chain', 'prompt', 'note', 'overlay', 'typebox')

def base_color(name):
    leaf = name.split('/')[-1].lower()
    for k, c in KEYS:
        if k in leaf:
            return c
    return hue_of(leaf)

def region_color(name):
    leaf = name.split('/')[-1].lower()
    c = base_color(name)
    words = leaf.split('_')
    if leaf == 'black_bg':
        return rgba(c, 0.15)  # a shade over the page: the text on it is dark brown
    if leaf.startswith('bar_bg_nobevel_'):
        return rgba(c)  # the war rows' yellow and red strips: black text on them
    if 'overlay' in words:
        return rgba(c, 0.2)  # drawn over a list's items, which show through
    if any(w in BG_WORDS for w in words) and 'button' not in words:
        # backgrounds stay dark so that white text on them is readable
        c = tuple(v * 0.45 for v in c)
    elif 'button' in words or 'tab' in words:
        # buttons: mid tones, white text on them stays readable
        m = max(c)
        if m > 0.7:
            c = tuple(v * 0.7 / m for v in c)
    if leaf.endswith('_down') or '_down_' in leaf:
        c = tuple(v * 0.55 for v in c)
    if any(w in words for w in ('disabled', 'greyed', 'locked', 'none', 'empty', 'off', 'inactive', 'comingsoon')):
        g = sum(c) / 3 * 0.6 + 0.15
        c = (g, g, g)
    if any(w in words for w in ('selected', 'on', 'active', 'checked')):
        c = tuple(v * 0.6 + 0.4 for v in c)
    return rgba(c)

SWITCH = (48, 32)  # the knob of an on/off switch

def region_size(name):
    atlas, leaf = name.split('/', 1) if '/' in name else ('', name)
    l = leaf.lower()
    m = re.search(r'_w(\d+)', l)
    if m:
        return (int(m.group(1)) // 2, 48)
    if atlas == 'buildings':
        return (64, 64)
    if atlas == 'flags':
        return (24, 16) if 'small' in l else (48, 32)
    if atlas == 'tutorial' and 'talk' in l:
        # a talk bubble: TutorialWindow sets its text at the top and the bubble's attack button (120 x 48) at its
        # bottom, in shares of the bubble's size; the plain bubbles swapped in take the same text width
        return (192, 144)
    if atlas == 'tutorial' and any(k in l for k in ('orc', 'ranger')) and 'button' not in l:
        return (96, 128)
    if re.match(r'(battlemenu_)?map_(dragon_)?(top|bottom)(_bg)?$', l):
        return (438 if 'dragon' in l else 389, 160)  # campaign maps: half the width their node offsets are measured on
    if 'switch_bg' in l:
        return (SWITCH[0] * 2, SWITCH[1])  # an on/off switch: its knob moves across one half to the other
    if 'logo_prirevik' in l:
        return (256, 96)
    if 'xsmall' in l:
        return (16, 16)
    if 'small' in l:
        return (24, 24)
    if 'large' in l or 'image_info' in l or 'trap_info' in l or 'medal' in l:
        return (64, 64)
    if 'icon' in l or 'star' in l or 'flag' in l or 'arrow' in l or 'notification' in l:
        return (32, 32)
    if l.startswith('button_brown2'):
        return (40, 40)  # the flags' frames: the flag picker puts ten to a row
    if 'button_train_back' in l or 'button_train_next' in l:
        return (40, 48)  # paging arrows: the train window's cards get what they leave
    if 'button' in l or l.startswith('tab') or '_tab' in l:
        return (120, 48)
    if any(k in l for k in ('divider', 'break', 'underline', 'strikethrough')):
        return (64, 4)
    if l.startswith('bar_hp'):
        return (8, 6)  # a health bar is five or eight times its background's width
    if '_bar' in l or l.startswith('bar_') or 'bar_' in l:
        return (8, 16) if any(l.endswith(s) for s in ('_left', '_mid', '_right')) else (128, 16)
    if 'border_' in l:
        return (16, 16)
    if any(k in l for k in ('bg', 'box', 'banner', 'map', 'panel')):
        return (96, 64)
    return (48, 48)

# ---------------------------------------------------------------- atlas writer
def write_atlas(name, regions, page_w=512):
    """regions: list of (region name, (w, h), colour, index). Shelf packing, 2 px apart."""
    regions = sorted(regions, key=lambda r: (-r[1][1], r[0], r[3]))
    pages, cur, x, y, shelf = [], [], 0, 0, 0
    for r in regions:
        w, h = r[1]
        if x + w > page_w:
            x, y, shelf = 0, y + shelf + 2, 0
        if y + h > 1024:
            pages.append(cur); cur, x, y, shelf = [], 0, 0, 0
        cur.append((r, x, y)); x += w + 2; shelf = max(shelf, h)
    pages.append(cur)
    text = ''
    for i, p in enumerate(pages):
        pname = name + ('' if i == 0 else str(i + 1)) + '.png'
        ph = 1
        while ph < max(yy + r[1][1] for r, xx, yy in p): ph *= 2
        png(os.path.join(UI if name != 'particles' else os.path.join(OUT, 'particles'), pname), page_w, ph,
            # hearts stand side by side in a row of lives: a clear margin tells one from the next; a tutorial
            # portrait stands in a corner over the HUD's buttons, which the player taps through it: a bust, its
            # lower half clear
            [(xx + m, yy + m, r[1][0] - 2 * m, (r[1][1] - 2 * m) // (2 if re.match(r'tutorial/tutorial_(orc|ranger)_(?!talk)', r[0]) else 1), r[2])
             for r, xx, yy in p for m in [6 if 'war_heart' in r[0] else 0]],
            words=[(xx, yy, r[1][0], r[1][1], WORDS[r[0]]) for r, xx, yy in p if r[0] in WORDS])
        text += '\n%s\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n' % pname
        for r, xx, yy in sorted(p, key=lambda e: (e[0][0], e[0][3])):
            w, h = r[1]
            text += ('%s\n  rotate: false\n  xy: %d, %d\n  size: %d, %d\n  orig: %d, %d\n  offset: 0, 0\n  index: %d\n'
                     % (r[0], xx, yy, w, h, w, h, r[3]))
    d = UI if name != 'particles' else os.path.join(OUT, 'particles')
    open(os.path.join(d, name + '.atlas'), 'w').write(text)

# ---------------------------------------------------------------- names the code looks up
ATLASES = ['animation', 'battle', 'battle_menu', 'build', 'buildings', 'buy', 'options', 'prirevik', 'play',
           'splash', 'tutorial', 'chat', 'kingdom', 'flags', 'friends', 'crossroads', 'leagues',
           'achievements', 'avatar', 'war', 'buttons', 'avatar_base_items', 'common', 'popup']
names = {a: set() for a in ATLASES}
src = ''
for dp, dn, fn in os.walk(SRC):
    for f in fn:
        if f.endswith('.java'):
            src += open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
for m in re.finditer(r'"(%s)/([A-Za-z0-9_]+)"' % '|'.join(ATLASES), src):
    a, leaf = m.group(1), m.group(2)
    if not leaf.endswith('_') and not re.search(r'_Level$', leaf):
        names[a].add(leaf)
# names built from a literal and a computed part
for a in ('popup', 'build', 'common', 'buy'):
    for leaf in list(names[a]):
        if leaf.startswith(('icon_queue_', 'icon_attack_', 'build_', 'icon_iron', 'icon_coin', 'icon_diamond',
                            'icon_train_', 'icon_trap_', 'shield_')):
            names[a].add(leaf + '_disabled')
        if leaf.startswith(('icon_train_', 'icon_trap_')):
            names[a].add(leaf + '_locked')
# the stores' diamond packs: buy/buy_ and the product id without the store's prefix
for m in re.finditer(r'consumableSkus = [^{]*\{([^}]*)\}', src):
    names['buy'] |= {'buy_' + sku for sku in re.findall(r'"[\w.]*\.(\w+)"', m.group(1))}
for i in range(4):
    names['battle'].add('results_star%d' % i)
    names['battle_menu'].add('map_stars%d' % i)
for m in re.finditer(r'"buildings/([A-Za-z_]+_Level)" \+ level', src):
    for lv in range(1, 14):
        names['buildings'].add(m.group(1) + str(lv))
names['buildings'].discard('Wall_Level3'); names['buildings'].add('Wall_Level3')
names['buildings'].add('Castle_Level0')  # the ruined castle
for i in list(range(1, 62)) + ['orc']:
    names['flags'].add('flag%s' % i)
    names['flags'].add('small_flag%s' % i)
names['flags'] = {n for n in names['flags'] if n not in ('flag', 'small_flag')}
for pre in ('bar_gold_fill_', 'bar_iron_fill_', 'bar_gray_fill_'):
    for part in ('left', 'mid', 'right'):
        names['play'].add(pre + part)
for pre in ('bar_bg_', 'bar_gold_fill_'):
    for part in ('left', 'mid', 'right'):
        names['splash'].add(pre + part)
names['animation'].discard('attackbuilding')
# the names the game adds to the skin as whole textures (ui/*.cim below): an atlas region would hide them
for m in re.finditer(r'uiSkin\.add\("(%s)/(\w+)", assets\.get' % '|'.join(ATLASES), src):
    names[m.group(1)].discard(m.group(2))

atlas_regions = {}
for a in ATLASES:
    atlas_regions[a] = [('%s/%s' % (a, n), region_size('%s/%s' % (a, n)), region_color('%s/%s' % (a, n)), -1)
                        for n in sorted(names[a])]
# BattleScene plays animation/attackbuilding as a frame sequence (findRegions): four frames
atlas_regions['animation'] = [('animation/attackbuilding', (64, 64), rgba((1, 1, 1), 0.3 + 0.2 * i), i) for i in range(4)]

# ---------------------------------------------------------------- colours (ui/colors.json)
COLORS = {
    'white': (1, 1, 1), 'black': (0, 0, 0), 'gold': (1, 0.84, 0), 'tan': (0.82, 0.71, 0.55),
    'beige': (0.96, 0.96, 0.86), 'brown': (0.55, 0.35, 0.17), 'dark-red': (0.55, 0.05, 0.05),
    'bronze': (0.8, 0.5, 0.2), 'silver': (0.75, 0.75, 0.75), 'build-dark-grey': (0.3, 0.3, 0.3),
    'build-dark-white': (0.85, 0.85, 0.85), 'campaign-yellow': (1, 0.9, 0.3), 'chat-tan': (0.87, 0.78, 0.6),
    'coin-gold': (1, 0.8, 0.1), 'cost-red': (1, 0.3, 0.25), 'diamond-blue': (0.4, 0.8, 1),
    'info-dark-brown': (0.22, 0.13, 0.05), 'info-light-brown': (0.7, 0.55, 0.35), 'iron-red': (0.85, 0.45, 0.4),
    'light-orange': (1, 0.7, 0.35), 'loot-tan': (0.9, 0.8, 0.6), 'popup-yellow': (1, 0.9, 0.45),
    'rank-green': (0.3, 0.85, 0.3), 'rank-red': (0.95, 0.3, 0.3), 'resource-max-gold': (1, 0.9, 0.5),
    'resource-max-iron': (0.95, 0.65, 0.6), 'soft-red': (1, 0.45, 0.45), 'soft-yellow': (1, 0.95, 0.6),
}
def color_json(c):
    return {'r': round(c[0], 3), 'g': round(c[1], 3), 'b': round(c[2], 3), 'a': 1}

def dump(path, obj):
    open(path, 'w').write(json.dumps(obj, indent=1) + '\n')

dump(os.path.join(UI, 'colors.json'),
     {'com.badlogic.gdx.graphics.Color': {k: color_json(v) for k, v in sorted(COLORS.items())}})

# ---------------------------------------------------------------- UI skin (ui/uiskin-*.json + ui/uiskin.atlas)
P = 'com.badlogic.gdx.scenes.scene2d.ui.'
skin_regions = {}   # uiskin.atlas region -> (size, colour)
def reg(name, size, col):
    skin_regions[name] = (size, rgba(col))
    return name

def button_states(style, col, size=(120, 48), checked=False):
    d = {'up': reg(style, size, col), 'down': reg(style + '_down', size, tuple(v * 0.55 for v in col)),
         'disabled': reg('disabled', size, (0.4, 0.4, 0.4))}
    if checked:
        d['checked'] = reg(style + '_checked', size, tuple(v * 0.6 + 0.4 for v in col))
    return d

def style_names(cls):
    """Literal style names given as 'new cls(..., skin, "name")'."""
    found = set()
    flat = re.sub(r'\s+', ' ', re.sub(r'//[^\n]*', '', src))
    for m in re.finditer(r'new %s\(' % cls, flat):
        i = j = m.end(); depth = 1
        while j < len(flat) and depth:
            depth += {'(': 1, ')': -1}.get(flat[j], 0); j += 1
        n = re.search(r'[sS]kin[\w.()]*\s*,\s*"([\w-]+)"\s*$', flat[i:j - 1])
        if n: found.add(n.group(1))
    return found

LABELS = sorted(style_names('Label') | set(re.findall(r'get\("([\w-]+)", (?:Label\.)?LabelStyle\.class\)', src))
                | {'default', 'resource-current', 'resource-max'})
def label_style(n):
    font, col = 'pb-shadow-20', 'white'
    if 'title' in n and 'sub' not in n: font = 'pb-shadow-30'
    if n in ('popup-title', 'screen-title'): font, col = 'pb-shadow-34', 'popup-yellow'
    if 'sub' in n: font, col = 'pb-shadow-20', 'light-orange'
    if 'small' in n or n in ('resource-max', 'train-meter-time', 'battlelog_unit_count', 'unit-amount'): font = 'pb-shadow-12'
    if 'large' in n or 'big' in n: font = 'pb-shadow-34'
    if any(k in n for k in ('info', 'text', 'help', 'upsale', 'tutorial')): font = 'myriad-20'
    if 'error' in n: col = 'soft-red'
    if any(k in n for k in ('stolen', 'medals', 'treasure')): col = 'gold'
    if n == 'battlelog_won': col = 'rank-green'
    return {'font': font, 'fontColor': col}

TEXT_BUTTONS = {'default': (0.3, 0.4, 0.55), 'orange_button': (0.85, 0.45, 0.08), 'red_button': (0.75, 0.14, 0.1),
                'diamond_buy_button': (0.15, 0.45, 0.8), 'iron_buy_button': (0.55, 0.26, 0.2),
                'gold_buy_button': (0.7, 0.52, 0.04), 'purple_button': (0.5, 0.22, 0.65),
                'play_again': (0.2, 0.55, 0.22), 'tutorial_orc_button': (0.25, 0.45, 0.15),
                'tutorial_ranger_button': (0.15, 0.45, 0.45), 'return_home_reg': (0.45, 0.3, 0.15)}
BUTTONS = {'default': (0.3, 0.4, 0.55), 'battle_x': (0.75, 0.14, 0.1), 'build_building_info': (0.2, 0.4, 0.75),
           'build_element_generic': (0.4, 0.27, 0.14), 'build_category_generic': (0.4, 0.3, 0.18),
           'buy_button': (0.2, 0.55, 0.22), 'popup_back': (0.45, 0.45, 0.45), 'popup_close': (0.75, 0.14, 0.1),
           'switch': (0.2, 0.6, 0.25), 'train_unit': (0.42, 0.3, 0.18), 'chat_tab_button': (0.45, 0.3, 0.15),
           'chat_tab_button_close': (0.6, 0.2, 0.15)}
# VisitVillageScreen names an ImageButtonStyle after each ActionType it does not skip
enum = re.search(r'enum ActionType\b[^{]*\{([^;}]*)', src)
action_types = sorted((set(re.findall(r'ActionType\.([A-Z_]+)', src))
                       | set(re.findall(r'\b([A-Z][A-Z0-9_]*)\b', re.sub(r'/\*.*?\*/|//[^\n]*|\([^)]*\)', '',
                                                                     enum.group(1) if enum else '', flags=re.S)))) - set(re.findall(
    r'type == ActionType\.([A-Z_]+)', src[src.find('for (ActionType type : ActionType.values())'):][:3000])))
IMAGE_BUTTONS = ['default', 'battlelog', 'confirm', 'diamond_notif', 'gold_notif', 'gold_notif_full', 'iron_notif',
                 'iron_notif_full', 'kingdom_builder', 'options', 'people_button', 'return_home_image_button',
                 'topdown_button'] + [t.lower() for t in action_types]

for n in style_names('TextButton') | style_names('PaddedTextButton'):
    TEXT_BUTTONS.setdefault(n, hue_of(n, 0.6, 0.6))
for n in style_names('Button'):
    BUTTONS.setdefault(n, hue_of(n, 0.6, 0.6))
IMAGE_BUTTONS += sorted(style_names('ImageButton') - set(IMAGE_BUTTONS))

skin = {}
skin[P + 'Label$LabelStyle'] = {n: label_style(n) for n in LABELS}
tb = {}
for n, c in sorted(TEXT_BUTTONS.items()):
    s = button_states(n, c)
    s.update({'font': 'pb-shadow-24', 'fontColor': 'white', 'downFontColor': 'beige', 'disabledFontColor': 'silver'})
    tb[n] = s
skin[P + 'TextButton$TextButtonStyle'] = tb
skin[P + 'Button$ButtonStyle'] = {n: button_states(n, c, SWITCH if n == 'switch' else (120, 48),
                                                    checked=n in ('switch', 'chat_tab_button', 'default'))
                                  for n, c in sorted(BUTTONS.items())}
ib = {}
for n in IMAGE_BUTTONS:
    s = button_states('imagebutton', (0.35, 0.25, 0.15), (56, 56))
    size = (32, 32)
    if n.upper() not in action_types or n == 'kingdom':   # the action buttons have their own labels; the
        # tools panel's kingdom button has none
        WORDS['icon_' + n] = n.split('_')[0]
        size = (max(32, text_width(WORDS['icon_' + n]) + 4), 32)
    s['imageUp'] = reg('icon_' + n, size, base_color(n))
    ib[n] = s
skin[P + 'ImageButton$ImageButtonStyle'] = ib
s = button_states('button_train', (0.42, 0.3, 0.18), (96, 96))
s.update({'font': 'pb-shadow-16', 'fontColor': 'white', 'imageUp': reg('icon_button_train', (48, 48), (0.6, 0.6, 0.75))})
skin[P + 'ImageTextButton$ImageTextButtonStyle'] = {'button_train': s}
scroll = {'background': reg('scroll_bg', (32, 32), (0.12, 0.09, 0.06)),
          'vScrollKnob': reg('scroll_knob', (8, 32), (0.7, 0.6, 0.45)), 'hScrollKnob': 'scroll_knob'}
skin[P + 'ScrollPane$ScrollPaneStyle'] = {'default': {}, 'battlelog_window': scroll}
win = lambda bg: {'background': bg, 'titleFont': 'pb-shadow-30', 'titleFontColor': 'popup-yellow'}
skin[P + 'Window$WindowStyle'] = {
    'default': win(reg('window_bg', (64, 64), (0.22, 0.15, 0.08))),
    'popup_info': win('window_bg'), 'avatar': win('window_bg'),
    # the error popup fills the screen over the game: its placeholder keeps the game visible
    'error_popup': {k: v for k, v in win(reg('error_popup_bg', (64, 64), (0.4, 0.08, 0.06))).items() if k != 'background'}}
field = {'font': 'myriad-24', 'fontColor': 'black', 'messageFont': 'myriad-24', 'messageFontColor': 'build-dark-grey',
         'background': reg('textfield_bg', (64, 32), (0.96, 0.94, 0.86)),
         'focusedBackground': reg('textfield_focused', (64, 32), (1, 1, 0.8)),
         'cursor': reg('cursor', (2, 20), (0, 0, 0)), 'selection': reg('selection', (8, 8), (0.5, 0.7, 1))}
skin[P + 'TextField$TextFieldStyle'] = {'default': field, 'kingdom_descrip': field, 'kingdom_search': field}
# the name PopupWindow gets may be an icon rather than a window style: both are given
reg('popup_info', (48, 48), (0.3, 0.5, 0.8)); reg('avatar', (48, 48), (0.6, 0.45, 0.3))
for d in ('mdpi', 'hdpi', 'xhdpi', 'xxhdpi'):
    dump(os.path.join(UI, 'uiskin-%s.json' % d), skin)
atlas_regions['uiskin'] = [(n, sz, c, -1) for n, (sz, c) in sorted(skin_regions.items())]

for n in list(BUTTONS) + ['common/button_close', 'kingdom/button_kingdom_options_close']:
    if 'close' in n:
        WORDS[n] = WORDS[n + '_down'] = 'close'
WORDS['chat/chat_button_send'] = WORDS['chat/chat_button_send_down'] = 'send'
for n, w in (('kingdom/search_button', 'search'), ('kingdom/button_kingdom_options_open', 'options'),
             ('popup/button_train_next', 'next'), ('popup/button_train_back', 'back'),
             ('kingdom/arrow_left', 'prev'), ('kingdom/arrow_right', 'next')):
    WORDS[n] = WORDS[n + '_down'] = w
WORDS['chat_tab_button'] = WORDS['chat_tab_button_down'] = WORDS['chat_tab_button_checked'] = 'chat'
# the visit screen's tab that opens the tools panel is play/button_tools_close
for n in ('play/button_tools', 'play/button_tools_close'):
    WORDS[n] = WORDS[n + '_down'] = 'tools'
# the tutorial's attack buttons: their labels (BUTTON_ORC_ATTACK, BUTTON_ATTACK_ORCS) are empty
for n in ('tutorial_orc_button', 'tutorial_ranger_button'):
    WORDS[n] = WORDS[n + '_down'] = 'attack'
for n in [b for b in BUTTONS if 'back' in b] + ['common/button_back']:
    WORDS[n] = WORDS[n + '_down'] = 'back'
for a, regs in atlas_regions.items():
    write_atlas(a, regs, 1024 if len(regs) > 100 else 512)

# ---------------------------------------------------------------- single textures
CIMS = {'build_woodbar': (0.45, 0.28, 0.14), 'chat_bg': (0.6, 0.45, 0.28), 'friends_facebook': (0.6, 0.7, 0.95),
        'friends_facebook_down': (0.42, 0.5, 0.7), 'kingdom_bg': (0.6, 0.45, 0.28), 'map_repeat_bg': (0.2, 0.3, 0.15),
        'popup_bg': (0.6, 0.45, 0.28), 'results_bg': (0.15, 0.12, 0.2), 'results_victory_sunburst': (0.6, 0.5, 0.1),
        'stats_bg': (0.18, 0.13, 0.08), 'upgrade_bg': (0.2, 0.16, 0.1), 'victory_pile': (0.85, 0.65, 0.05),
        'tools_bg': (0.3, 0.22, 0.12), 'singleplayer_bg': (0.15, 0.25, 0.12), 'singleplayer_map_bg': (0.25, 0.35, 0.18),
        'war_summary_top': (0.35, 0.08, 0.06), 'battlemenu_map_dragon_repeat': (0.3, 0.12, 0.1),
        'logo_wi_bg': (1, 0.95, 0.7)}
for n, c in CIMS.items():
    w, h = {'chat_bg': (500, 64), 'map_repeat_bg': (389, 432), 'battlemenu_map_dragon_repeat': (438, 432),
            'friends_facebook': (320, 200), 'friends_facebook_down': (320, 200), 'tools_bg': (120, 480),
            'results_bg': (700, 300)}.get(n, (64, 64))
    # the chat panel is 94% of chat_bg's width; a map tile is half its base; the connect texts lie on the button,
    # the first one under it; the tools panel is a column scaled to the screen's height; the battle result's
    # panel sets the widths and heights its rows are laid out in
    cim(os.path.join(UI, n + '.cim'), w, h, rgba(c, 0.6 if n.startswith('friends_facebook') else 1))
os.makedirs(os.path.join(OUT, 'textures'), exist_ok=True)
cim(os.path.join(OUT, 'textures', 'outline.cim'), 16, 16, rgba((1, 1, 1), 0.5))
for n, c in (('logo_gradient_bg', (0.05, 0.08, 0.2)), ('splash_dragon', (0.3, 0.06, 0.05)),
             ('splash_normal', (0.08, 0.2, 0.1))):
    png(os.path.join(UI, n + '.png'), 64, 64, [(0, 0, 64, 64, rgba(c))])

# ---------------------------------------------------------------- particles: one white image, tinted per effect
os.makedirs(os.path.join(OUT, 'particles'), exist_ok=True)
write_atlas('particles', [('particle', (8, 8), rgba((1, 1, 1)), -1)], page_w=8)

EFFECTS = sorted(set(re.findall(r'(?:loadParticlePool|loadBoundedParticlePool|getLimitedParticlePool|getParticlePool|getEffectPool)\("(\w+)"', src)))
LOOPED = ('trail', 'tail', 'cont', 'fire', 'magma', 'glow', 'idle', 'walk', 'ball', 'laser', 'ghost')
def value(low, high, scaling=(1.0,), timeline=(0.0,), active=None):
    t = '' if active is None else 'active: %s\n' % active
    t += 'lowMin: %.1f\nlowMax: %.1f\nhighMin: %.1f\nhighMax: %.1f\nrelative: false\n' % (low + high)
    t += 'scalingCount: %d\n' % len(scaling) + ''.join('scaling%d: %.1f\n' % e for e in enumerate(scaling))
    return t + 'timelineCount: %d\n' % len(timeline) + ''.join('timeline%d: %.1f\n' % e for e in enumerate(timeline))
for n in EFFECTS:
    c = base_color(n)
    p = (n + '\n- Delay -\nactive: false\n- Duration - \nlowMin: 1000.0\nlowMax: 1000.0\n- Count - \nmin: 0\nmax: 20\n'
         '- Emission - \n' + value((0, 0), (20, 20)) + '- Life - \n' + value((0, 0), (500, 500))
         + '- Life Offset - \nactive: false\n- X Offset - \nactive: false\n- Y Offset - \nactive: false\n'
         '- Spawn Shape - \nshape: point\n- Spawn Width - \n' + value((0, 0), (0, 0)) + '- Spawn Height - \n'
         + value((0, 0), (0, 0)) + '- Scale - \n' + value((0, 0), (12, 12)) + '- Velocity - \n'
         + value((0, 0), (40, 40), active='true') + '- Angle - \n' + value((0, 0), (60, 120), active='true')
         + '- Rotation - \nactive: false\n- Wind - \nactive: false\n- Gravity - \nactive: false\n- Tint - \n'
         'colorsCount: 3\n' + ''.join('colors%d: %.2f\n' % e for e in enumerate(c)) + 'timelineCount: 1\ntimeline0: 0.0\n'
         '- Transparency - \n' + value((0, 0), (1, 1), (1.0, 0.0), (0.0, 1.0))
         + '- Options - \nattached: false\ncontinuous: %s\naligned: false\nadditive: true\nbehind: false\n'
         % ('true' if any(k in n for k in LOOPED) else 'false') + '- Image Path -\nparticle.png\n')
    open(os.path.join(OUT, 'particles', n + '.p'), 'w').write(p)

# ---------------------------------------------------------------- fonts: gdx's arial-15 under every name the code asks for
open(os.path.join(UI, 'arial-15.png'), 'wb').write(font_png)
sizes = re.search(r'availableSizes = new int\[\]\{([\d, ]+)\}', src).group(1).split(', ')
for pre, suf in set(re.findall(r'loadFont\(skin, \d+, "[\w-]+", "(\w+)", "(\w+\.fnt)"', src)):
    for sz in sizes:
        open(os.path.join(UI, pre + sz + suf), 'wb').write(fnt)

# ---------------------------------------------------------------- models: one flat tile, one box, each copied
# under every name the code loads (AssetPathResolver finds only a file of that exact name), written with the
# seri classes by a small Java program; their textures are single-colour CIMs (.cim) or PNGs (.etcx).
MODELS = os.path.join(OUT, 'models')
TILE_V = [(-2.5, 0, -2.5, 0, 0), (-2.5, 0, 2.5, 0, 1), (2.5, 0, 2.5, 1, 1), (2.5, 0, -2.5, 1, 0)]
TILE = ([0, 1, 2, 2, 3, 0], TILE_V)   # one 5 x 5 cell facing up, as EnvModelLoader.createGroundMesh winds it
BOX_V = [((-2, 2)[i & 1], (0, 4)[i >> 1 & 1], (-2, 2)[i >> 2 & 1], i & 1, 1 - (i >> 1 & 1)) for i in range(8)]
box_i = []
for axis in range(3):
    for side in (0, 1):
        q = [i for i in range(8) if (i >> axis & 1) == side]   # the face's corners, in bit order
        for t in ((q[0], q[1], q[3]), (q[0], q[3], q[2])):
            a, b, c = (BOX_V[k][:3] for k in t)
            u, v = [b[j] - a[j] for j in range(3)], [c[j] - a[j] for j in range(3)]
            n = (u[1] * v[2] - u[2] * v[1], u[2] * v[0] - u[0] * v[2], u[0] * v[1] - u[1] * v[0])
            box_i += t if (n[axis] > 0) == (side == 1) else (t[0], t[2], t[1])   # counter-clockwise outside
BOX = (box_i, BOX_V)   # 4 x 4 x 4, standing on y = 0
FLAT_WORDS = ('Base', 'Ground', 'Roads', 'Corners', 'Patch', 'Path', 'Grass', 'Choose', 'Loading')
ENV = re.findall(r'"(models/env/[\w/]+\.(?:sm|kan))"', src)
models = set(ENV) | {'models/Base.sm', 'models/buildings/Placeholder_Building.sm', 'models/units/Placeholder_Unit.kan',
                     'models/buildings/Barracks_Orc.sm', 'models/buildings/Orc_Hut_Flag.kan', 'models/buffs/DruidDisable.kan',
                     'models/misc/Troops_Flag.sm', 'models/buildings/Castle_Unbuilt_Leaves.sm',
                     'models/buildings/Castle_Unbuilt.sm'}
models |= {'models/buildings/Destroyed_Building_%dx%d.sm' % (n, n) for n in range(2, 6)}
models |= {'models/buildings/Construct_Fence_%dx%d.sm' % (n, n) for n in range(3, 6)}
# a .kan holds every animation name the code plays, each two keyframes of the still mesh
ANIMS = sorted(set(re.findall(r'Animation(?:Type|Name)\.([a-z_]+)\b', src)))
lines = []
for m in sorted(models):
    ind, verts = TILE if any(w in m.split('/')[-1] for w in FLAT_WORDS) else BOX
    if '/transition/' in m and m.endswith('_Ground.sm'):
        # the transitions' and crossroads' ground lies around (452, 452), where CameraTransitionScreen looks
        verts = [(452 + x * 80, y, 452 + z * 80, u, v) for x, y, z, u, v in TILE_V]
    os.makedirs(os.path.dirname(os.path.join(OUT, m)), exist_ok=True)
    lines.append('\t'.join([os.path.join(OUT, m), ','.join(map(str, ind)),
                            ','.join('%g' % f for v in verts for f in v), ','.join(ANIMS)]))
WRITER = r'''
import com.prirevik.seri.BatchKeyframeAnimation;
import com.prirevik.seri.StillModelData;
import java.io.*;
import java.util.HashMap;
public class WriteModels {
    public static void main(String[] args) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            String[] f = line.split("\t");
            String[] is = f[1].split(","), vs = f[2].split(",");
            short[] indices = new short[is.length];
            for (int i = 0; i < is.length; i++) indices[i] = Short.parseShort(is[i]);
            float[] verts = new float[vs.length];
            for (int i = 0; i < vs.length; i++) verts[i] = Float.parseFloat(vs[i]);
            Object model;
            if (f[0].endsWith(".kan")) {
                BatchKeyframeAnimation kan = new BatchKeyframeAnimation();
                kan.indices = indices;
                kan.indexSize = indices.length;
                kan.verts = verts;
                kan.vertSize = 5;
                kan.animations = new HashMap<>();
                kan.keyframes = new HashMap<>();
                for (String name : f[3].split(",")) {
                    kan.animations.put(name, new float[] { 0f, 1f });
                    kan.keyframes.put(name, new float[][] { verts, verts });
                }
                model = kan;
            } else {
                StillModelData sm = new StillModelData();
                sm.indices = indices;
                sm.verts = verts;
                model = sm;
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f[0]))) {
                out.writeObject(model);
            }
        }
    }
}
'''
import tempfile, subprocess, shutil
tmp = tempfile.mkdtemp()
try:
    open(os.path.join(tmp, 'WriteModels.java'), 'w').write(WRITER)
    seri = os.path.join(SRC, 'com', 'prirevik', 'seri')
    subprocess.run(['javac', '-nowarn', '-d', tmp, os.path.join(tmp, 'WriteModels.java')]
                   + [os.path.join(seri, f) for f in sorted(os.listdir(seri))], check=True)
    subprocess.run(['java', '-cp', tmp, 'WriteModels'], input='\n'.join(lines) + '\n', text=True, check=True)
finally:
    shutil.rmtree(tmp)

MODEL_TEXTURES = {
    'units/Placeholder_Unit.cim': (0.8, 0.2, 0.15), 'buildings/Placeholder_Building.cim': (0.55, 0.4, 0.25),
    'ui/Move_Arrow.etcx': (0.2, 0.8, 0.3), 'buildings/Destroyed_Building.etcx': (0.35, 0.3, 0.25),
    'buildings/Construct_Fence.etcx': (0.75, 0.6, 0.35), 'buildings/Barracks_Orc.etcx': (0.4, 0.5, 0.2),
    'buildings/Barracks_Dragon.etcx': (0.5, 0.15, 0.1), 'buildings/Warcamp_Level1.etcx': (0.7, 0.2, 0.2),
    'buildings/Warcamp_Level5.etcx': (0.75, 0.3, 0.15), 'buildings/Warcamp_Level10.etcx': (0.6, 0.1, 0.3),
    'buildings/Barracks_Ground.cim': (0.45, 0.38, 0.25), 'buildings/Castle_Leaves.cim': (0.25, 0.5, 0.2),
    'buildings/Castle.etcx': (0.65, 0.65, 0.7), 'misc/Troops_Flag.cim': (0.2, 0.35, 0.85),
    'buffs/DruidDisable.etcx': (0.3, 0.7, 0.3), 'obstacles/Tree.cim': (0.1, 0.4, 0.12),
    'obstacles/Shrub.cim': (0.2, 0.5, 0.15), 'env/Roads.cim': (0.7, 0.6, 0.4), 'env/Corners.cim': (0.65, 0.55, 0.35),
    'env/Ground.etcx': (0.3, 0.55, 0.2), 'env/Forest_Patch_Dirt.cim': (0.45, 0.32, 0.2),
    'env/Forest_Patch_Grass.cim': (0.35, 0.65, 0.25), 'env/Forest_Patch_Lake.cim': (0.2, 0.4, 0.8),
    'env/Forest_Rocks.etcx': (0.5, 0.5, 0.5), 'env/rocky/Rocks_Patch_1.cim': (0.55, 0.52, 0.48),
    'env/rocky/Rocks_Patch_3.cim': (0.6, 0.57, 0.5), 'env/transition/Crossroads_Path_Middle.cim': (0.75, 0.65, 0.45),
    'env/transition/Crossroads_Grass.cim': (0.4, 0.7, 0.3), 'env/transition/Crossroads_Sign.etcx': (0.5, 0.35, 0.2),
    'env/transition/Crossroads_Well.etcx': (0.45, 0.45, 0.55)}
for n in (1, 2, 3):
    MODEL_TEXTURES['env/rocky/Mt%d.etcx' % n] = (0.4 + 0.05 * n,) * 3
for n in (1, 2):
    MODEL_TEXTURES['env/rocky/Rocks%d.etcx' % n] = (0.45 + 0.1 * n, 0.45 + 0.1 * n, 0.5 + 0.1 * n)
for n in range(1, 6):
    if n > 1:
        MODEL_TEXTURES['buildings/Placeholder_Ground_%dx%d.cim' % (n, n)] = (0.5 - 0.05 * n, 0.4 - 0.04 * n, 0.25)
        MODEL_TEXTURES['buildings/Destroyed_Building_Ground_%dx%d.cim' % (n, n)] = (0.3, 0.25, 0.2)
    MODEL_TEXTURES['%dx%d_Charred_Ground.cim' % (n, n)] = (0.15, 0.12, 0.1)
for what, c in (('Choose', (0.8, 0.7, 0.3)), ('Loading', (0.7, 0.5, 0.3))):
    for lang in ('', '_fr', '_de', '_es'):
        MODEL_TEXTURES['env/transition/Crossroads_%s%s.cim' % (what, lang)] = c
for n, c in MODEL_TEXTURES.items():
    p = os.path.join(MODELS, n)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    if n.endswith('.cim'):
        cim(p, 4, 4, rgba(c))
    else:
        png(p, 4, 4, [(0, 0, 4, 4, rgba(c))])
# the ground under the city, outside models/
for n, c in (('Grass_Tiles', (0.3, 0.6, 0.22)), ('Grass_Tiles_Charred', (0.2, 0.16, 0.12))):
    png(os.path.join(OUT, 'textures', n + '.etcx'), 4, 4, [(0, 0, 4, 4, rgba(c))])
