/*
 * Represents one on-screen touch button with a byte id, a short-valued rectangle for hit testing
 * and a pressed or normal status. drawButton queues the button's images through Tools. It picks
 * frames from status, GCanvas.gameTime and shared static state in UI, Rank, Data, Message and
 * Sound. releasedEvent carries out the button's action by changing that same shared state, playing
 * sounds and calling Engine.toNextStatus or GCanvas helpers. getButtonId maps a touch point to the
 * id. pressedEvent only sets ST_PRESSED so the next draw shows the pressed frame, and
 * releasedEvent runs the action and normally puts the status back to ST_NORMAL. The press and
 * release handlers do nothing while the button is hidden or isHold is set.
 */
package com.sg.cs2;

import android.content.Intent;
import android.net.Uri;

public final class Button {
    /**
     * Values held in status: pressedEvent sets ST_PRESSED and the end of releasedEvent writes
     * ST_NORMAL. drawButton only ever compares status against ST_PRESSED, so any other value draws
     * like the normal state.
     */
    public static final byte ST_NORMAL = 0;
    public static final byte ST_PRESSED = 1;
    public static final byte ST_FREEZE = 2;
    /**
     * Button ids: both switches in this class branch on the id field against these constants, and
     * getButtonId returns the matching one. The largest id is 76, so every id fits in the byte
     * that getButtonId returns.
     */
    static final byte BUTTON_MENU_START = 0;
    static final byte BUTTON_MENU_MUSIC = 1;
    static final byte BUTTON_PLAY_FIRE = 2;
    static final byte BUTTON_PLAY_CENTERING = 3;
    static final byte BUTTON_RETURN_BIGMAP = 4;
    static final byte BUTTON_INTO_SMSSHOP = 5;
    static final byte BUTTON_INTO_WEAPONSHOP = 6;
    static final byte BUTTON_INTO_WEAPONUPGRADE = 7;
    static final byte BUTTON_INTO_WEAPONUI = 8;
    static final byte BUTTON_INTO_CARUI = 9;
    static final byte BUTTON_GOTOPLAY = 10;
    static final byte BUTTON_BUYBULLET = 11;
    static final byte BUTTON_BUYORUPGRADE = 12;
    static final byte BUTTON_WEAPON_PAGEUP = 13;
    static final byte BUTTON_WEAPON_PAGEDOWN = 14;
    static final byte BUTTON_WEAPON_PLACE1 = 15;
    static final byte BUTTON_WEAPON_PLACE2 = 16;
    static final byte BUTTON_WEAPON_PLACE3 = 17;
    static final byte BUTTON_BUYFIX = 18;
    static final byte BUTTON_WORLDMAPBACK = 19;
    static final byte BUTTON_BIGMAPRIGHT = 20;

    /**
     * The ten small-rank ids are consecutive from 26, so id - 26 gives the slot 0 to 9 used to
     * index UI.rankScore and Engine.gameRank. id - 25 gives the 1-based number drawn on the icon;
     * for example BUTTON_SMALLRANK3 (29) uses slot 3 and shows 4.
     */
    static final byte BUTTON_SMALLRANK0 = 26;
    static final byte BUTTON_SMALLRANK1 = 27;
    static final byte BUTTON_SMALLRANK2 = 28;
    static final byte BUTTON_SMALLRANK3 = 29;
    static final byte BUTTON_SMALLRANK4 = 30;
    static final byte BUTTON_SMALLRANK5 = 31;
    static final byte BUTTON_SMALLRANK6 = 32;
    static final byte BUTTON_SMALLRANK7 = 33;
    static final byte BUTTON_SMALLRANK8 = 34;
    static final byte BUTTON_SMALLRANK9 = 35;

    /**
     * The four confirm ids run from 36, so id - 36 is the column 0 to 3 that drawButton multiplies
     * by 148 to place each image horizontally.
     */
    static final byte BUTTON_SHOPSURE1 = 36;
    static final byte BUTTON_SHOPSURE2 = 37;
    static final byte BUTTON_SHOPSURE3 = 38;
    static final byte BUTTON_SHOPSURE4 = 39;
    static final byte BUTTON_SHOPLEFT = 40;
    static final byte BUTTON_SHOPRIGHT = 41;
    /**
     * Releasing one of these four sets UI.touchID to 0 to 3. That choice decides which one of
     * BUTTON_FSHOPBUY to BUTTON_FORSHOPBUY drawButton shows.
     */
    static final byte BUTTON_SHOPCLIP1 = 42;
    static final byte BUTTON_SHOPCLIP2 = 43;
    static final byte BUTTON_SHOPCLIP3 = 44;
    static final byte BUTTON_SHOPCLIP4 = 45;
    static final byte BUTTON_REPLAY = 46;
    static final byte BUTTON_NEXTRANK = 47;
    static final byte BUTTON_SHOP = 48;
    static final byte BUTTON_FIX = 49;
    static final byte BUTTON_NEVERNEXT = 50;
    static final byte BUTTON_MIDMENU = 51;
    static final byte BUTTON_HELP = 52;
    static final byte BUTTON_ABOUT = 53;
    static final byte BUTTON_QUIT = 54;
    static final byte BUTTON_SKIP = 55;
    static final byte BUTTON_GETOVER = 56;
    /**
     * Reward buttons form a chain: slot n+1 only becomes active once UI.isGet[n] is positive, and
     * each claim sets UI.haveGet, which blocks every other claim in releasedEvent while it stays
     * true.
     */
    static final byte BUTTON_FIRSTGET = 57;
    static final byte BUTTON_SECONDGET = 58;
    static final byte BUTTON_THIRDGET = 59;
    static final byte BUTTON_FORTHGET = 60;
    static final byte BUTTON_FIFTHGET = 61;
    static final byte BUTTON_SIXTHGET = 62;
    static final byte BUTTON_SEVENTHGET = 63;
    static final byte BUTTON_SECONDCGSKIP = 64;
    static final byte BUTTON_FSHOPBUY = 65;
    static final byte BUTTON_SSHOPBUY = 66;
    static final byte BUTTON_TSHOPBUY = 67;
    static final byte BUTTON_FORSHOPBUY = 68;
    static final byte BUTTON_SHOPBACK = 69;
    static final byte BUTTON_RANKMUSIC = 70;
    static final byte BUTTON_CONTINUE = 71;
    static final byte BUTTON_RANK_MENU = 72;
    static final byte BUTTON_FAILE_WEAPON = 73;
    static final byte BUTTON_PAYSKIP = 74;
    static final byte BUTTON_OVERCUSTOM = 75;
    static final byte BUTTON_GAMECENTER = 76;

    /**
     * Hit rectangle and id are stored as shorts, so the int constructor arguments are narrowed;
     * values outside the short range wrap rather than fail.
     */
    short id;
    short x;
    short y;
    short w;
    short h;
    byte status;
    /**
     * Static, so a single counter is shared by every button; each drawButton call on any button
     * lowers it by one until it reaches zero.
     */
    static byte daly = 4;
    /**
     * When false, drawButton draws nothing, the press and release handlers ignore input, and
     * getButtonId returns -1 for every point.
     */
    boolean visible = true;
    /**
     * While true, pressedEvent and releasedEvent ignore the button, but it is still drawn and
     * still reported by getButtonId.
     */
    boolean isHold = false;

    /**
     * Starts every button visible, not held and in ST_NORMAL; the int arguments are narrowed to
     * short as they are stored.
     */
    public Button(int _id, int _x, int _y, int _w, int _h) {
        id = (short) _id;
        x = (short) _x;
        y = (short) _y;
        w = (short) _w;
        h = (short) _h;
        visible = true;
        isHold = false;
        status = ST_NORMAL;
    }

    /**
     * Queues the images for this button according to its id. Only some cases pass the anchor
     * argument through; the others use fixed anchors. Many cases also draw at Map.setOffX/setOffY
     * plus fixed offsets instead of at x and y. For those ids, moving the button's rectangle
     * changes where it can be touched but not where it appears.
     */
    void drawButton(int anchor) {
        // Counting down stops at zero so the shared byte never goes negative.
        if (daly > 0) {
            daly--;
        }
        if (visible) {
            switch (id) {
                case BUTTON_MENU_START:
                    if (status == ST_PRESSED) {
                        // Called with the button's centre and 110 for both factors before the
                        // image is queued, so the pressed look comes from this call rather than
                        // from a different frame.
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    // Drawn centred on the rectangle but shifted 15 pixels lower than the centre.
                    Tools.addImage(4, 3, x + w / 2, y + h / 2 + 15, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_MENU_MUSIC:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    // The frame, its width (126 or 127) and whether it is image 9 or 3 all follow
                    // Sound.isPlayBG, and pressing adds 32 to the vertical offset argument.
                    Tools.addImage(7, Sound.isPlayBG ? 9 : 3, x + w / 2, y + h / 2,
                            0, status == ST_PRESSED ? 32 : 0, Sound.isPlayBG ? 126 : 127, 32, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_RETURN_BIGMAP:
                    // Drawn at the raw x and y with a fixed anchor 0, so the anchor parameter is
                    // ignored here.
                    Tools.addImage(10, 4, x, y, 0, status == ST_PRESSED ? (26) : 0, 51, 26, (byte) 0, (byte) 0, 0);
                    break;
                case BUTTON_INTO_SMSSHOP:
                    // Hidden entirely unless Message.PPData[0] is zero; releasedEvent checks the
                    // same condition before acting.
                    if (Message.PPData[0] == 0) {
                        if (status == ST_PRESSED) {
                            Tools.addImage(10, 47, Map.setOffX, Map.setOffY, 268, 42, 67, 42, (byte) 0, (byte) 0, 2);
                        } else {
                            // gameTime % 18 / 2 cycles 0 to 8, split into a column (value % 5,
                            // times 67) and a row (value / 5, times 42). For gameTime 13: 13 / 2 =
                            // 6, column 1 gives 67 and row 1 gives 42. The pressed branch uses
                            // 268,42, which is column 4 row 1, the value 9 that this cycle never
                            // reaches.
                            Tools.addImage(10, 47, Map.setOffX, Map.setOffY, (GCanvas.gameTime % 18 / 2 % 5) * 67, (GCanvas.gameTime % 18 / 2 / 5) * 42, 67, 42, (byte) 0, (byte) 0, 2);
                        }
                    }
                    break;
                case BUTTON_INTO_WEAPONSHOP:
                    // Both tab images are skipped when UI.isDrawWeapon is 2; when it is 0 they
                    // take the first row and anchor (3 + 2) = 5, otherwise row 26 or 16 and anchor
                    // (-1 + 2) = 1.
                    if (UI.isDrawWeapon != 2) {
                        Tools.addImage(10, 15, Map.setOffX + 0x26, Map.setOffY + 0xeb, 0, UI.isDrawWeapon == 0 ? (0) : 26, 73, 26, (byte) 0, (byte) 0, (UI.isDrawWeapon == 0 ? (3) : -1) + 2);
                        Tools.addImage(10, 12, Map.setOffX + 0x32, Map.setOffY + 0xef, 0, UI.isDrawWeapon == 0 ? (0) : 16, 49, 16, (byte) 0, (byte) 0, (UI.isDrawWeapon == 0 ? (3) : -1) + 2);
                    }
                    break;
                case BUTTON_INTO_WEAPONUPGRADE:
                    if (UI.isDrawWeapon != 2) {
                        // The upgrade tab is the active one when UI.isDrawWeapon is 1 and then
                        // uses anchor 3; in the other non-car mode it falls back to row 26 or 16
                        // with anchor 0.
                        Tools.addImage(10, 15, Map.setOffX + 112, Map.setOffY + 0xeb, 0, UI.isDrawWeapon == 1 ? (0) : 26, 73, 26, (byte) 0, (byte) 0, UI.isDrawWeapon == 1 ? (3) : 0);
                        Tools.addImage(10, 13, Map.setOffX + 0x75, Map.setOffY + 0xef, 0, UI.isDrawWeapon == 1 ? (0) : 16, 66, 16, (byte) 0, (byte) 0, UI.isDrawWeapon == 1 ? (3) : 0);
                    }
                    break;
                case BUTTON_INTO_WEAPONUI:
                    // This tab and BUTTON_INTO_CARUI mirror each other: in modes 0 and 1 this one
                    // takes the first rows while the car tab takes rows 33 and 19, and in mode 2
                    // the rows swap.
                    Tools.addImage(10, 18, Map.setOffX + 0x41, Map.setOffY + 0x11a, 0, (UI.isDrawWeapon == 0 || UI.isDrawWeapon == 1) ? 0 : 34, 75, 34, (byte) 0, (byte) 0, 0);
                    Tools.addImage(10, 16, Map.setOffX + 0x4e, Map.setOffY + 0x120, 0, UI.isDrawWeapon == 2 ? (20) : 0, 44, 20, (byte) 0, (byte) 0, 0);
                    break;
                case BUTTON_INTO_CARUI:
                    Tools.addImage(10, 19, Map.setOffX + 0x86, Map.setOffY + 0x11a, 0, (UI.isDrawWeapon == 0 || UI.isDrawWeapon == 1) ? (33) : 0, 71, 33, (byte) 0, (byte) 0, 0);
                    Tools.addImage(10, 17, Map.setOffX + 0x95, Map.setOffY + 0x121, 0, (UI.isDrawWeapon == 0 || UI.isDrawWeapon == 1) ? (19) : 0, 43, 19, (byte) 0, (byte) 0, 0);
                    break;
                case BUTTON_GOTOPLAY:
                    if (status == ST_PRESSED) {
                        // Pressed uses offset 192, which is 6 × 32, one step past the animation
                        // below.
                        Tools.addImage(10, 35, Map.setOffX + 0x18d, Map.setOffY + 0x119, 0, 192, 127, 32, (byte) 0, (byte) 0, 0);
                    } else {
                        // gameTime % 12 / 2 runs 0 to 5, giving offsets 0, 32, 64, 96, 128 and
                        // 160, each held for two frames.
                        Tools.addImage(10, 35, Map.setOffX + 0x18d, Map.setOffY + 0x119, 0,
                                (((GCanvas.gameTime % 12) / 2) * 32), 127, 32, (byte) 0, (byte) 0, 0);
                    }
                    break;
                case BUTTON_BUYBULLET:
                    // Shown only outside car mode, when Message.PPData[3] is non-zero and the
                    // selected gun is bought. Data.gun is indexed with UI.gunIndex + 1 throughout,
                    // so gunIndex 8 refers to Data.gun[9].
                    if (UI.isDrawWeapon != 2 && Message.PPData[3] != 0 && Data.gun[UI.gunIndex + 1].isBuy) {
                        Tools.addImage(10, 36, Map.setOffX + 0xd9, Map.setOffY + 0x11e, 0,
                                status != ST_PRESSED ? (0) : 30, 123, 30, (byte) 0, (byte) 0, 0);
                        // For every gun but gunIndex 8 the price figures drawn are 200 and 100.
                        // The break below leaves the whole switch so the second set is not drawn
                        // on top.
                        if (UI.gunIndex != 8) {
                            Tools.addNum(200, 10, 31, Map.setOffX + 0xff, Map.setOffY + 0x12c, 10, 0, (byte) 0, 2);
                            Tools.addImage(10, 33, Map.setOffX + 0x121, Map.setOffY + 0x12a, (byte) 0, (byte) 0, 0);
                            Tools.addNum(100, 10, 32, Map.setOffX + 0x12e, Map.setOffY + 0x12b, 10, 0, (byte) 0, 2);
                            break;
                        }
                        // gunIndex 8 draws 50 and 2 instead.
                        Tools.addNum(50, 10, 31, Map.setOffX + 0xff, Map.setOffY + 0x12c, 10, 0, (byte) 0, 2);
                        Tools.addImage(10, 33, Map.setOffX + 0x121, Map.setOffY + 0x12a, (byte) 0, (byte) 0, 0);
                        Tools.addNum(2, 10, 32, Map.setOffX + 0x12e, Map.setOffY + 0x12b, 10, 0, (byte) 0, 2);
                    }
                    break;
                case BUTTON_BUYORUPGRADE:
                    // Which upgrade or buy image appears depends on the current tab mode held in
                    // UI.isDrawWeapon (0, 1 or 2).
                    switch (UI.isDrawWeapon) {
                        case 0:
                            if (UI.isChoosegun) {
                                // An unbought gun shows the animated buy image at offsets 0, 28,
                                // 56 and 84 from gameTime % 8 / 2 × 28, with 112 when pressed. A
                                // bought gun shows image 42 if it is equipped and 41 if not.
                                if (!Data.gun[UI.gunIndex + 1].isBuy) {
                                    if (status == ST_PRESSED) {
                                        Tools.addImage(10, 40, Map.setOffX + 0x11b, Map.setOffY + 0xca, 0, 112, 73, 28, (byte) 0, (byte) 0, 5);
                                    } else {
                                        Tools.addImage(10, 40, Map.setOffX + 0x11b, Map.setOffY + 0xca, 0, ((GCanvas.gameTime % 8 / 2) * 28), 73, 28, (byte) 0, (byte) 0, 5);
                                    }
                                } else {
                                    Tools.addImage(10, (Data.gun[UI.gunIndex + 1].isEquip ? 42 : 41), Map.setOffX + 0x11b, Map.setOffY + 0xca, (byte) 0, (byte) 0, 5);
                                }
                            }
                            break;
                        case 1:
                            // The limit depends on UI.gunChooseIndex: spearMax - 1 for 0,
                            // muzzleLevelMax - 1 for 1 and gunbodyMax - 1 for 2. The image appears
                            // only while the chosen part is below it; with gunparts[0] = 1 and
                            // spearMax = 3, 1 < 2 shows it. releasedEvent uses the same expression
                            // before buying.
                            if (UI.isChoosegun && Data.gun[UI.gunIndex + 1].gunparts[UI.gunChooseIndex] < (UI.gunChooseIndex == 0 ? (Data.gun[UI.gunIndex + 1].spearMax - 1) : (UI.gunChooseIndex == 1 ? (Data.gun[UI.gunIndex + 1].muzzleLevelMax - 1) : (Data.gun[UI.gunIndex + 1].gunbodyMax - 1)))) {
                                if (status == ST_PRESSED) {
                                    Tools.addImage(10, 40, Map.setOffX + 0x11b, Map.setOffY + 0xca, 0, 112, 73, 28, (byte) 0, (byte) 0, 5);
                                } else {
                                    Tools.addImage(10, 40, Map.setOffX + 0x11b, Map.setOffY + 0xca, 0, ((GCanvas.gameTime % 8 / 2) * 28), 73, 28, (byte) 0, (byte) 0, 5);
                                }
                            }
                            break;
                        case 2:
                            // In car mode the button shows only while the chosen item (0 armour, 1
                            // weapon) is below its maximum level, matching the checks in
                            // releasedEvent.
                            if (UI.isChoosegun && ((UI.carChooseIndex == 0 && UI.armouredLevel < UI.armouredLevelMax) || (UI.carChooseIndex == 1 && UI.weaponLevel < UI.weaponLevelMax))) {
                                if (status == ST_PRESSED) {
                                    Tools.addImage(10, 40, Map.setOffX + 0x11b, Map.setOffY + 0xca, 0, 112, 73, 28, (byte) 0, (byte) 0, 5);
                                } else {
                                    Tools.addImage(10, 40, Map.setOffX + 0x11b, Map.setOffY + 0xca, 0, ((GCanvas.gameTime % 8 / 2) * 28), 73, 28, (byte) 0, (byte) 0, 5);
                                }
                            }
                            break;
                    }
                    break;
                case BUTTON_BUYFIX:
                    // Visible only in car mode and while Rank.hp is below the cap UI.hp +
                    // UI.armouredAdd[UI.armouredLevel], which is the same cap releasedEvent heals
                    // up to.
                    if (UI.isDrawWeapon == 2 && Rank.hp < UI.hp + UI.armouredAdd[UI.armouredLevel]) {
                        Tools.addImage(10, 57, x, y, 0, status == ST_PRESSED ? (31) : 0, 70, 31, (byte) 0, (byte) 0, 5);
                    }
                    break;
                case BUTTON_WORLDMAPBACK:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    Tools.addImage(7, 4, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (26) : 0, 51, 26, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_SMALLRANK0:
                case BUTTON_SMALLRANK1:
                case BUTTON_SMALLRANK2:
                case BUTTON_SMALLRANK3:
                case BUTTON_SMALLRANK4:
                case BUTTON_SMALLRANK5:
                case BUTTON_SMALLRANK6:
                case BUTTON_SMALLRANK7:
                case BUTTON_SMALLRANK8:
                case BUTTON_SMALLRANK9: {
                    // The score for this slot picks the icon. -1 draws image 7 at offset 0. 0
                    // animates image 6 through seven 54-pixel frames (gameTime % 7). 1 to 3 draw
                    // image 7 at temp × 54. Any other value draws no icon but still draws the
                    // number below.
                    int temp = UI.rankScore[UI.bigRank][id - 26];
                    switch (temp) {
                        case -1:
                            Tools.addImage(12, 7, x, y, 0, 0, 54, 57, (byte) 0, (byte) 0, anchor);
                            break;
                        case 0:
                            Tools.addImage(12, 6, x, y, ((GCanvas.gameTime % 7)) * 54, 0, 54, 57, (byte) 0, (byte) 0, anchor);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            Tools.addImage(12, 7, x, y, temp * 54, 0, 54, 57, (byte) 0, (byte) 0, anchor);
                            break;
                    }
                    // The label is the 1-based slot, placed 27 right and 39 down from the button's
                    // top-left.
                    Tools.addNum(id - 25, 12, 8, x + 27, y + 39, 10, 0, (byte) 12, anchor);
                }
                break;
                case BUTTON_SHOPSURE1:
                case BUTTON_SHOPSURE2:
                case BUTTON_SHOPSURE3:
                case BUTTON_SHOPSURE4:
                    // Drawn only while the shop list is in UI.ST_STOP with no horizontal movement
                    // (UI.moveX == 0).
                    if (UI.curstatus == UI.ST_STOP && UI.moveX == 0) {
                        if (status == ST_PRESSED) {
                            // Column offset 0xb2 + (id - 36) × 148, so BUTTON_SHOPSURE3 (38) sits
                            // at 178 + 296 = 474. Pressed uses 168, four steps of 42, past the
                            // animated 0, 42, 84 and 126.
                            Tools.addImage(10, 40, Map.setOffX + 0xb2 + (id - 36) * 148, Map.setOffY + 0x133, 0, 168, 109, 42, (byte) 12, (byte) 0, 5);
                        } else {
                            Tools.addImage(10, 40, Map.setOffX + 0xb2 + (id - 36) * 148, Map.setOffY + 0x133, 0, ((GCanvas.gameTime % 8 / 2) * 42), 109, 42, (byte) 12, (byte) 0, 5);
                        }
                    }
                    break;
                case BUTTON_SHOPLEFT:
                    // Left and right arrows use the same image and differ only in x position and
                    // the seventh argument (1 here, 0 for the right arrow).
                    Tools.addImage(13, 31, Map.setOffX + 0x3c, Map.setOffY + 0xad, (byte) 0, (byte) 1, 2);
                    break;
                case BUTTON_SHOPRIGHT:
                    Tools.addImage(13, 31, Map.setOffX + 0x2c7, Map.setOffY + 0xad, (byte) 0, (byte) 0, 2);
                    break;
                case BUTTON_REPLAY:
                    // These end-of-rank buttons add Map.setOffX/setOffY to their own x and y,
                    // unlike the menu buttons that draw at the raw rectangle.
                    Tools.addImage(5, 9, Map.setOffX + x, Map.setOffY + y, 0, status == ST_PRESSED ? (36) : 0, 99, 36, (byte) 0, (byte) 0, anchor);
                    break;
                case BUTTON_NEXTRANK:
                    Tools.addImage(5, 10, Map.setOffX + x, Map.setOffY + y, 0, status == ST_PRESSED ? (36) : 0, 99, 36, (byte) 0, (byte) 0, anchor);
                    break;
                case BUTTON_SHOP:
                    Tools.addImage(5, 8, Map.setOffX + x, Map.setOffY + y, 0, status == ST_PRESSED ? (40) : 0, 132, 40, (byte) 0, (byte) 0, anchor);
                    break;
                case BUTTON_FIX:
                    Tools.addImage(5, 16, Map.setOffX + x, Map.setOffY + y, 0,
                            (status == ST_PRESSED ? (30) : (Engine.sprite[0].hp > Engine.sprite[0].hp_max / 2 ? (0) : Rank.fix[(GCanvas.gameTime % 3)] * 30)), 120, 30, (byte) 0, (byte) 0, anchor);
                    break;
                case BUTTON_NEVERNEXT:
                    // Shares BUTTON_SHOP's image but is pinned to offset 80 with no pressed
                    // variant.
                    Tools.addImage(5, 8, Map.setOffX + x, Map.setOffY + y, 0, 80, 132, 40, (byte) 0, (byte) 0, anchor);
                    break;
                case BUTTON_MIDMENU:
                    // These menu images change nothing when pressed, so pressing gives no visual
                    // feedback.
                    Tools.addImage(4, 1, x + w / 2, y + h / 2, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_HELP:
                    Tools.addImage(4, 4, x + w / 2, y + h / 2 + 10, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_ABOUT:
                    Tools.addImage(4, 5, x + w / 2, y + h / 2, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_QUIT:
                    Tools.addImage(4, 9, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (32) : 0, 127, 32, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_SKIP:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }

                    Tools.addImage(7, 4, x + w / 2, y + h / 2,
                            0, status == ST_PRESSED ? (26) : 0, 51, 26, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_GETOVER:
                    // Pressing moves the source offset 32 to the right instead of down.
                    Tools.addImage(17, 5, x + w / 2, y + h / 2, status == ST_PRESSED ? (32) : 0, 0, 32, 32,
                            (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_FIRSTGET:
                    // Once the slot is claimed (isGet[0] > 0) the fixed frame 296 = 4 × 74 is
                    // drawn. Until then it animates through 0, 74 and 148 from gameTime % 6 / 2,
                    // with 222 when pressed. Being first, it has no earlier slot to wait for.
                    if (UI.isGet[0] > 0) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, 296, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    } else {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, status != ST_PRESSED ? (GCanvas.gameTime % 6 / 2 * 74) : 222, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_SECONDGET:
                    if (UI.isGet[1] > 0) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, 296, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    } else if (UI.isGet[0] > 0 && !UI.haveGet) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, status != ST_PRESSED ? (GCanvas.gameTime % 6 / 2 * 74) : 222, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_THIRDGET:
                    if (UI.isGet[2] > 0) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, 296, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    } else if (UI.isGet[1] > 0 && !UI.haveGet) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, status != ST_PRESSED ? (GCanvas.gameTime % 6 / 2 * 74) : 222, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_FORTHGET:
                    if (UI.isGet[3] > 0) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, 296, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    } else if (UI.isGet[2] > 0 && !UI.haveGet) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, status != ST_PRESSED ? (GCanvas.gameTime % 6 / 2 * 74) : 222, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_FIFTHGET:
                    if (UI.isGet[4] > 0) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, 296, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    } else if (UI.isGet[3] > 0 && !UI.haveGet) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, status != ST_PRESSED ? (GCanvas.gameTime % 6 / 2 * 74) : 222, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_SIXTHGET:
                    if (UI.isGet[5] > 0) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, 296, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    } else if (UI.isGet[4] > 0 && !UI.haveGet) {
                        Tools.addImage(17, 4, x + w / 2, y + h / 2, status != ST_PRESSED ? (GCanvas.gameTime % 6 / 2 * 74) : 222, 0, 74, 34, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_SEVENTHGET:
                    // The last reward has no isGet flag of its own: it appears whenever slot 5 is
                    // claimed and UI.haveGet is false. It uses 52-pixel frames 0, 52 and 104, with
                    // 156 when pressed.
                    if (UI.isGet[5] > 0 && !UI.haveGet) {
                        Tools.addImage(17, 3, x + w / 2, y + h / 2, status != ST_PRESSED ? (GCanvas.gameTime % 6 / 2 * 52) : 156, 0, 52, 76, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_SECONDCGSKIP:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    Tools.addImage(7, 4, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (26) : 0, 51, 26, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_FSHOPBUY:
                    // Only the buy button whose index equals UI.touchID is drawn; it cycles
                    // offsets 0, 28, 56 and 84 via gameTime % 4, with 112 when pressed.
                    if (UI.touchID == 0) {
                        Tools.addImage(13, 16, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (112) : ((GCanvas.gameTime % 4) * 28), 73, 28, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_SSHOPBUY:
                    if (UI.touchID == 1) {
                        Tools.addImage(13, 16, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (112) : ((GCanvas.gameTime % 4) * 28), 73, 28, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_TSHOPBUY:
                    if (UI.touchID == 2) {
                        Tools.addImage(13, 16, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (112) : ((GCanvas.gameTime % 4) * 28), 73, 28, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_FORSHOPBUY:
                    if (UI.touchID == 3) {
                        Tools.addImage(13, 16, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (112) : ((GCanvas.gameTime % 4) * 28), 73, 28, (byte) 12, (byte) 0, anchor);
                    }
                    break;
                case BUTTON_SHOPBACK:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    Tools.addImage(7, 4, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (26) : 0, 51, 26, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_RANKMUSIC:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    Tools.addImage(7, Sound.isPlayBG ? 9 : 3, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (32) : 0, Sound.isPlayBG ? 126 : 127, 32, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_CONTINUE:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    Tools.addImage(7, 8, x + w / 2, y + h / 2, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_RANK_MENU:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    Tools.addImage(5, 59, x + w / 2, y + h / 2, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_FAILE_WEAPON:
                    Tools.addImage(5, 10, Map.setOffX + x, Map.setOffY + y, 0, status == ST_PRESSED ? (36) : 0, 99, 36, (byte) 0, (byte) 0, anchor);
                    break;
                case BUTTON_PAYSKIP:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    Tools.addImage(7, 4, x + w / 2, y + h / 2, 0, status == ST_PRESSED ? (26) : 0, 51, 26, (byte) 12, (byte) 0, anchor);
                    break;
                case BUTTON_OVERCUSTOM:
                    // Needs PPData[0] zero, car mode, and at least one of armour and weapon levels
                    // not equal to 3; releasedEvent repeats this exact test before sending.
                    if (Message.PPData[0] == 0 && (UI.armouredLevel != 3 || UI.weaponLevel != 3) && UI.isDrawWeapon == 2) {
                        Tools.addImage(10, 64, x, y, 0, status == ST_PRESSED ? (140) : ((GCanvas.gameTime % 5) * 28), 72, 28, (byte) 0, (byte) 0, 5);
                    }
                    break;
                case BUTTON_GAMECENTER:
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    Tools.addImage(4, 11, x + w / 2, y + h / 2, (byte) 12, (byte) 0, anchor);
                    break;
            }
        }
    }

    /**
     * Only marks the button pressed; the pointer id and coordinates are not used, and no action
     * runs until releasedEvent.
     */
    void pressedEvent(int pointID, int x, int y) {
        if (visible && !isHold) {
            status = ST_PRESSED;
        }
    }

    /**
     * Has the same visibility and hold check as the other handlers but an empty body, so drags
     * change nothing.
     */
    void moveEvent(int pointID, int x, int y) {
        if (visible && !isHold) {
        }
    }

    /**
     * Runs the button's action on release and then puts status back to ST_NORMAL at the end. Any
     * return inside the switch skips that reset. Nothing happens while the button is hidden or
     * isHold is set.
     */
    void releasedEvent(int pointID, int x, int y) {
        if (visible && !isHold) {
            switch (id) {
                case BUTTON_MENU_START:
                    // Plays sound 11 before switching to the world map state.
                    GCanvas.sound.playMusicFromSoundPool(11);
                    Engine.toNextStatus(Engine.SM_MENU_WORLDMAP);
                    break;
                case BUTTON_MENU_MUSIC:
                    // Background and effect flags are each flipped, so they stay equal only if
                    // they were equal before. The confirmation sound 34 plays only when sound is
                    // being turned on, after the music resumes.
                    Sound.isPlayBG = !Sound.isPlayBG;
                    Sound.isPlayEffect = !Sound.isPlayEffect;
                    if (Sound.isPlayBG) {
                        Sound.playCurMusic();
                        GCanvas.sound.playMusicFromSoundPool(34);
                    } else {
                        Sound.pauseCurMusic();
                    }
                    break;
                case BUTTON_PLAY_FIRE:
                    // Firing stops only if the released pointer is the one recorded in
                    // Rank.pointId[1], so another finger lifting leaves firing on; the slot is
                    // reset to -1 when it matches.
                    if (Rank.pointId[1] == pointID) {
                        Rank.pointId[1] = -1;
                        Rank.isFiring = false;
                    }
                    break;
                case BUTTON_RETURN_BIGMAP:
                    // The state change happens only from GCanvas.ST_WEAPONANDCAR, but sound 34
                    // plays in every case.
                    if (GCanvas.gameStatus == GCanvas.ST_WEAPONANDCAR) {
                        Engine.toNextStatus(Engine.SM_WEAPON_WORLDMAP);
                    }
                    GCanvas.sound.playMusicFromSoundPool(34);
                    break;
                case BUTTON_INTO_SMSSHOP:
                    if (Message.PPData[0] == 0) {
                        Engine.toNextStatus(Engine.SM_WEAPON_SHOP);
                    }
                    break;
                case BUTTON_INTO_WEAPONSHOP:
                    // The replacement state array and UI.waitID are reset before the car-mode
                    // check, so they are cleared even when the early return follows.
                    UI.replaceStatus = new byte[3];
                    UI.waitID = -1;
                    // returning here leaves the button's status untouched
                    if (UI.isDrawWeapon == 2) {
                        return;
                    }
                    UI.isDrawWeapon = 0;
                    // UI.nowIsbuy moves 0 to 1 and any other value to 2; BUTTON_GOTOPLAY later
                    // turns 2 into 3 and anything else into 0.
                    if (UI.nowIsbuy == 0) {
                        UI.nowIsbuy = 1;
                    } else {
                        UI.nowIsbuy = 2;
                    }
                    UI.isChanging = false;
                    UI.resetreplaceStatus();
                    UI.isChoosegun = false;
                    GCanvas.sound.playMusicFromSoundPool(34);
                    break;
                case BUTTON_INTO_WEAPONUPGRADE:
                    if (UI.isDrawWeapon == 2) {
                        return;
                    }
                    // gunIndex 8 shows an info message and returns before any upgrade state
                    // changes.
                    if (UI.gunIndex == 8) {
                        GCanvas.setInfo(new String[]{"该武器不可升级"});
                        return;
                    }
                    if (!Data.gun[UI.gunIndex + 1].isBuy) {
                        // When the message is already showing (INFOST_WAIT under SYS_INFO),
                        // the tap advances it to INFOST_DIS instead of showing it again.
                        if (GCanvas.SYS_INFO == GCanvas.systemEvent) {
                            if (GCanvas.infoStatus == GCanvas.INFOST_WAIT) {
                                GCanvas.setInfoStatus(GCanvas.INFOST_DIS);
                                GCanvas.sound.playMusicFromSoundPool(35);
                            }
                        } else {
                            GCanvas.setInfo(new String[]{"尚未购买该武器"});
                        }
                        return;
                    }
                    // Reaching here means the gun is bought; switching to mode 1 also clears any
                    // chosen part.
                    UI.isDrawWeapon = 1;
                    UI.isChoosegun = false;
                    GCanvas.sound.playMusicFromSoundPool(34);
                    // During the tutorial this finishes the upgrade-screen step and queues the
                    // first part check.
                    if (Engine.isTeach == true) {
                        Engine.teachFinished(Engine.T_UPDATEUI, 14);
                        Engine.toTeach(Engine.T_CHECK_GUN1);
                    }
                    break;
                case BUTTON_INTO_WEAPONUI:
                    UI.replaceStatus = null;
                    UI.replaceStatus = new byte[3];
                    UI.waitID = -1;
                    UI.isChoosegun = false;
                    UI.isDrawWeapon = 0;
                    // Entering either tab resets Engine.markedWordsDrawIndex to 0 and clears the
                    // part selection.
                    Engine.markedWordsDrawIndex = 0;
                    GCanvas.sound.playMusicFromSoundPool(34);
                    break;
                case BUTTON_INTO_CARUI:
                    UI.replaceStatus = new byte[3];
                    UI.waitID = -1;
                    UI.isChoosegun = false;
                    UI.isDrawWeapon = 2;
                    Engine.markedWordsDrawIndex = 0;
                    GCanvas.sound.playMusicFromSoundPool(34);
                    break;
                case BUTTON_GOTOPLAY: {
                    // Completes whichever tutorial step matches the rank being entered, only if it
                    // is not already recorded in Engine.teachEvent; rank 0 uses T_TO_RANK and
                    // every other rank T_TO_RANKA.
                    if (Engine.isTeach == true) {
                        if (Engine.gameRank == 0) {
                            if (Engine.teachEvent[Engine.T_TO_RANK] == 0) {
                                Engine.teachFinished(Engine.T_TO_RANK, 18);
                            }
                        } else {
                            if (Engine.teachEvent[Engine.T_TO_RANKA] == 0) {
                                Engine.teachFinished(Engine.T_TO_RANKA, 18);
                            }
                        }
                    }
                    // Progress is saved with Record.writeDB before either transition below.
                    Record.writeDB();
                    // If slot 1 of big rank 0 has any score above -1 and Message.canSendAgian(0)
                    // is true, control goes to SM_WEAPON_PAY and UI.nowIsbuy is left unchanged.
                    // Otherwise the rank starts and nowIsbuy advances.
                    if (UI.rankScore[0][1] > -1 && Message.canSendAgian(0)) {
                        Engine.toNextStatus(Engine.SM_WEAPON_PAY);
                    } else {
                        Engine.toNextStatus(Engine.SM_TO_RANK);
                        if (UI.nowIsbuy == 2) {
                            UI.nowIsbuy = 3;
                        } else {
                            UI.nowIsbuy = 0;
                        }
                        GCanvas.sound.playMusicFromSoundPool(11);
                    }
                    break;
                }
                case BUTTON_BUYBULLET:
                    // The tutorial step is finished before any check, so it completes even in car
                    // mode or when no bullets are bought.
                    if (Engine.isTeach == true) {
                        Engine.teachFinished(Engine.T_BUYBULLET, 21);
                        Engine.toTeach(Engine.T_TO_RANKA);
                    }
                    if (UI.isDrawWeapon == 2) {
                        break;
                    }
                    if (Message.PPData[3] != 0 && Data.gun[UI.gunIndex + 1].isBuy) {
                        if (UI.gunIndex != 8) {
                            // With 100 or more money, 100 buys 200 bullets unless
                            // Engine.isBulletTop() reports the limit. Below 2 an info message
                            // appears. Between 2 and 99 the money is spent in pairs at the same
                            // rate. For example 57 money gives 57 / 2 = 28, adds 112 bullets and
                            // leaves 1 money.
                            if (Rank.money >= 100) {
                                if (Engine.isBulletTop()) {
                                    break;
                                }
                                Rank.money -= 100;

                                Data.gun[UI.gunIndex + 1].bulletNum += 200;

                            } else if (Rank.money < 2) {
                                GCanvas.setInfo(new String[]{"金钱不足！"});
                            } else {
                                if (Engine.isBulletTop()) {
                                    break;
                                }
                                Data.gun[UI.gunIndex + 1].bulletNum += (Rank.money / 2 * 4);

                                Rank.money -= (Rank.money / 2 * 2);
                            }
                        }
                        // Sound 2 plays on every path through here except the isBulletTop breaks,
                        // including the too-little-money message and gunIndex 8, which buys
                        // nothing.
                        GCanvas.sound.playMusicFromSoundPool(2);
                    }

                    break;
                case BUTTON_BUYORUPGRADE:
                    switch (UI.isDrawWeapon) {
                        case 0:
                            if (UI.isChoosegun) {
                                if (!Data.gun[UI.gunIndex + 1].isBuy) {
                                    // Buying deducts the price and marks the gun both bought and
                                    // equipped.
                                    if (Rank.money >= Data.gun[UI.gunIndex + 1].price) {
                                        Rank.money -= Data.gun[UI.gunIndex + 1].price;
                                        Data.gun[UI.gunIndex + 1].isBuy = true;
                                        Data.gun[UI.gunIndex + 1].isEquip = true;
                                        boolean f = false;
                                        // Scans Rank.gunList from index 1, leaving slot 0 alone.
                                        // The first empty slot gets the new gun, and every other
                                        // occupied slot not holding gun 9 is unequipped and
                                        // emptied. For example {1, 3, -1, 9} becomes {1, -1, new,
                                        // 9}; the slot emptied at index 1 is not reused because
                                        // the scan has already passed it.
                                        for (int k = 1; k < Rank.gunList.length; k++) {
                                            if (Rank.gunList[k] == -1) {
                                                if (!f) {
                                                    Rank.gunList[k] = (byte) (UI.gunIndex + 1);
                                                    f = true;
                                                }
                                            } else {
                                                if (Rank.gunList[k] != 9) {
                                                    Data.gun[Rank.gunList[k]].isEquip = false;
                                                    Rank.gunList[k] = -1;
                                                }
                                            }
                                        }
                                        GCanvas.sound.playMusicFromSoundPool(34);
                                        if (Engine.isTeach == true) {
                                            Engine.teachFinished(Engine.T_BUY, 12);
                                            Engine.toTeach(Engine.T_TO_RANK);
                                        }
                                    } else {
                                        GCanvas.setInfo(new String[]{"金钱不足！"});
                                        GCanvas.sound.playMusicFromSoundPool(0);
                                    }
                                } else if (Data.gun[UI.gunIndex + 1].isEquip) {
                                    // Unequipping removes only the first matching entry, searching
                                    // from index 0; setting idx to the length ends the loop after
                                    // that match.
                                    for (int idx = 0; idx < Rank.gunList.length; idx++) {
                                        if (Rank.gunList[idx] == UI.gunIndex + 1) {
                                            Rank.gunList[idx] = -1;
                                            idx = Rank.gunList.length;
                                        }
                                    }
                                    Data.gun[UI.gunIndex + 1].isEquip = !Data.gun[UI.gunIndex + 1].isEquip;
                                    GCanvas.sound.playMusicFromSoundPool(0);
                                } else {
                                    // Re-equipping a bought gun uses the same slot scan as a new
                                    // purchase, so the other non-9 guns from index 1 on are
                                    // unequipped.
                                    Data.gun[UI.gunIndex + 1].isEquip = !Data.gun[UI.gunIndex + 1].isEquip;
                                    boolean f = false;
                                    for (int k = 1; k < Rank.gunList.length; k++) {
                                        if (Rank.gunList[k] == -1) {
                                            if (!f) {
                                                Rank.gunList[k] = (byte) (UI.gunIndex + 1);
                                                f = true;
                                            }
                                        } else {
                                            if (Rank.gunList[k] != 9) {
                                                Data.gun[Rank.gunList[k]].isEquip = false;
                                                Rank.gunList[k] = -1;
                                            }
                                        }
                                    }
                                    GCanvas.sound.playMusicFromSoundPool(37);
                                    if (Engine.isTeach == true) {
                                        Engine.teachFinished(Engine.T_BUY, 12);
                                        Engine.toTeach(Engine.T_TO_RANK);
                                    }
                                }
                            }
                            break;
                        case 1:
                            if (UI.isChoosegun) {
                                // The part must be below the same per-part limit that drawButton
                                // checks. Data.gun's canUpdate must also allow it; if it does not,
                                // an info message appears and the switch exits, still reaching the
                                // final status reset.
                                if (Data.gun[UI.gunIndex + 1].gunparts[UI.gunChooseIndex] < (UI.gunChooseIndex == 0 ? (Data.gun[UI.gunIndex + 1].spearMax - 1) : (UI.gunChooseIndex == 1 ? (Data.gun[UI.gunIndex + 1].muzzleLevelMax - 1) : (Data.gun[UI.gunIndex + 1].gunbodyMax - 1)))) {
                                    if (!Data.gun[UI.gunIndex + 1].canUpdate(UI.gunChooseIndex)) {
                                        GCanvas.setInfo(new String[]{"必须买齐白银套件，", "才能购买黄金部件"});
                                        break;
                                    }
                                    // The price comes from Data.gunclip for the same gun and part.
                                    // On success one of addAREA, addCAP or addAtt is called for
                                    // part 0, 1 or 2.
                                    if (Rank.money >= Data.gunclip[UI.gunIndex + 1].gunclipPrice[UI.gunChooseIndex]) {
                                        Rank.money -= Data.gunclip[UI.gunIndex + 1].gunclipPrice[UI.gunChooseIndex];
                                        switch (UI.gunChooseIndex) {
                                            case 0:
                                                Data.gun[UI.gunIndex + 1].addAREA();
                                                break;
                                            case 1:
                                                Data.gun[UI.gunIndex + 1].addCAP();
                                                break;
                                            case 2:
                                                Data.gun[UI.gunIndex + 1].addAtt();
                                                break;
                                        }
                                        // The gun's level is the lowest of its three part levels;
                                        // parts {2, 1, 3} give level 1.
                                        Data.gun[UI.gunIndex + 1].level = (byte) Math.min(Data.gun[UI.gunIndex + 1].gunparts[0], Math.min(Data.gun[UI.gunIndex + 1].gunparts[1],
                                                Data.gun[UI.gunIndex + 1].gunparts[2]));
                                    } else {
                                        GCanvas.setInfo(new String[]{"金钱不足！"});
                                        // Set here because the return below skips the reset at the
                                        // end of the method.
                                        status = ST_NORMAL;
                                        return;
                                    }

                                    // After a purchase the part selection closes and its entry in
                                    // UI.replaceStatus returns to 0.
                                    UI.isChoosegun = false;
                                    UI.replaceStatus[UI.gunChooseIndex] = 0;
                                    if (Data.gun[UI.gunIndex + 1].gunparts[UI.gunChooseIndex] == (UI.gunChooseIndex == 0 ? (Data.gun[UI.gunIndex + 1].spearMax - 1) : (UI.gunChooseIndex == 1 ? (Data.gun[UI.gunIndex + 1].muzzleLevelMax - 1) : (Data.gun[UI.gunIndex + 1].gunbodyMax - 1)))) {
                                        UI.replaceStatus[UI.gunChooseIndex] = 0;
                                    }
                                }
                                // Tutorial purchase steps advance in order GUN1, GUN2, GUN3, then
                                // the bullet step. Each release completes the first step still at
                                // 0 in Engine.teachEvent, even when no part was bought.
                                if (Engine.isTeach == true) {
                                    if (Engine.teachEvent[Engine.T_BUY_GUN1] == 0) {
                                        Engine.teachFinished(Engine.T_BUY_GUN1, 12);
                                        Engine.toTeach(Engine.T_CHECK_GUN2);
                                    } else {
                                        if (Engine.teachEvent[Engine.T_BUY_GUN2] == 0) {
                                            Engine.teachFinished(Engine.T_BUY_GUN2, 12);
                                            Engine.toTeach(Engine.T_CHECK_GUN3);
                                        } else {
                                            if (Engine.teachEvent[Engine.T_BUY_GUN3] == 0) {
                                                Engine.teachFinished(Engine.T_BUY_GUN3, 12);
                                                Engine.toTeach(Engine.T_BUYBULLET);
                                            }
                                        }
                                    }
                                }
                                GCanvas.sound.playMusicFromSoundPool(34);
                            }
                            break;
                        case 2:
                            if (UI.isChoosegun) {
                                switch (UI.carChooseIndex) {
                                    case 0:
                                        // The price is read at level + 1, so UI.armouredPrice and
                                        // UI.weaponPrice need entries up to the maximum level. For
                                        // example level 1 pays armouredPrice[2] and becomes level
                                        // 2.
                                        if (UI.armouredLevel < UI.armouredLevelMax) {
                                            if (Rank.money >= UI.armouredPrice[UI.armouredLevel + 1]) {
                                                Rank.money -= UI.armouredPrice[UI.armouredLevel + 1];
                                                UI.armouredLevel++;
                                            } else {
                                                GCanvas.setInfo(new String[]{"金钱不足！"});
                                            }
                                        }
                                        break;
                                    case 1:
                                        if (UI.weaponLevel < UI.weaponLevelMax) {
                                            if (Rank.money >= UI.weaponPrice[UI.weaponLevel + 1]) {
                                                Rank.money -= UI.weaponPrice[UI.weaponLevel + 1];
                                                UI.weaponLevel++;
                                            } else {
                                                GCanvas.setInfo(new String[]{"金钱不足！"});
                                            }
                                        }
                                        break;
                                }
                                // The selection closes and sound 34 plays whether or not the
                                // purchase went through.
                                UI.isChoosegun = false;
                                UI.replaceStatus[UI.carChooseIndex] = 0;
                                GCanvas.sound.playMusicFromSoundPool(34);
                            }
                            break;
                    }
                    break;
                case BUTTON_WEAPON_PAGEUP:
                    // Both paging buttons clear UI.temp2 and hand the scroll direction to
                    // GCanvas.ui.setBuyWeaponuistatus.
                    UI.temp2 = 0;
                    GCanvas.ui.setBuyWeaponuistatus(UI.ST_AUTOUP);
                    break;
                case BUTTON_WEAPON_PAGEDOWN:
                    UI.temp2 = 0;
                    GCanvas.ui.setBuyWeaponuistatus(UI.ST_AUTODOWN);
                    break;
                case BUTTON_WEAPON_PLACE1: {
                    // Ignores the tap when slot 0 is already the chosen slot in a mode whose clip
                    // index is non-zero.
                    if ((UI.gunClipIndex > 0 && UI.gunChooseIndex == 0) || (UI.carClipIndex > 0 && UI.carChooseIndex == 0)) {
                        return;
                    }
                    // In mode 0 the gun under this slot is UI.gunStart × 3 + slot, a page of
                    // three; gunStart 2 maps the three slot buttons to guns 6, 7 and 8. Tapping a
                    // different gun selects it and resets UI.attributeIndex, and tapping the same
                    // gun toggles the selection. Sound 37 or 0 follows the result.
                    if (UI.isDrawWeapon == 0) {
                        if (UI.gunIndex != (byte) (UI.gunStart * 3)) {
                            UI.attributeIndex = 0;
                            if (!UI.isChoosegun) {
                                UI.isChoosegun = true;
                            }
                        } else {
                            UI.isChoosegun = !UI.isChoosegun;
                        }
                        UI.gunIndex = (byte) (UI.gunStart * 3);
                        if (UI.isChoosegun) {
                            GCanvas.sound.playMusicFromSoundPool(37);
                        } else {
                            GCanvas.sound.playMusicFromSoundPool(0);
                        }
                    } else if (UI.isDrawWeapon == 1) {
                        // In modes 1 and 2 the same rule applies to the part or car item index: a
                        // new index opens the selection, and the current one toggles it.
                        if (UI.gunChooseIndex != 0) {
                            if (!UI.isChoosegun) {
                                UI.isChoosegun = true;
                            }
                        } else {
                            UI.isChoosegun = !UI.isChoosegun;
                        }
                    } else {
                        if (UI.carChooseIndex != 0) {
                            if (!UI.isChoosegun) {
                                UI.isChoosegun = true;
                            }
                        } else {
                            UI.isChoosegun = !UI.isChoosegun;
                        }
                    }
                    // f records whether another slot still had a non-zero replacement state. Those
                    // slots are set to 3, or to 0 for index 1 in mode 1. UI.waitID is then set to
                    // this slot and the method returns before this slot's own state changes,
                    // leaving the button's status as it is.
                    boolean f = false;
                    if (UI.isDrawWeapon == 1 || UI.isDrawWeapon == 2) {
                        if (UI.isDrawWeapon == 1) {
                            if (UI.gunChooseIndex != 0) {
                                for (int idx = 0; idx < UI.replaceStatus.length; idx++) {
                                    if (idx != 0) {
                                        if (UI.replaceStatus[idx] != 0) {
                                            UI.replaceStatus[idx] = 3;
                                            if (idx == 1) {
                                                UI.replaceStatus[idx] = 0;
                                                GCanvas.sound.playMusicFromSoundPool(39);
                                            } else {
                                                GCanvas.sound.playMusicFromSoundPool(38);
                                                UI.isChanging = true;
                                            }
                                            f = true;
                                        }
                                    }
                                }
                                UI.gunChooseIndex = 0;
                            }
                            if (f) {
                                UI.waitID = 0;
                                return;
                            }

                            // Only for a part below spearMax - 1: state 0 becomes 1 and state 2
                            // becomes 3, both with sound 37 and UI.isChanging set; other states
                            // are left alone.
                            if (Data.gun[UI.gunIndex + 1].gunparts[0] < Data.gun[UI.gunIndex + 1].spearMax - 1) {
                                switch (UI.replaceStatus[0]) {
                                    case 0:
                                        UI.replaceStatus[0] = 1;
                                        UI.isChanging = true;
                                        GCanvas.sound.playMusicFromSoundPool(37);
                                        break;
                                    case 2:
                                        GCanvas.sound.playMusicFromSoundPool(37);
                                        UI.replaceStatus[0] = 3;
                                        UI.isChanging = true;
                                        break;
                                }
                            }
                            UI.gunChooseIndex = 0;
                            // During the tutorial, selecting slot 0 in mode 1 completes the first
                            // part check and queues the first part purchase.
                            if (Engine.isTeach == true) {
                                Engine.teachFinished(Engine.T_CHECK_GUN1, 15);
                                Engine.toTeach(Engine.T_BUY_GUN1);
                            }
                        }
                        // Car mode repeats the same handling with armour as slot 0, gated on
                        // UI.armouredLevel being below its maximum.
                        if (UI.isDrawWeapon == 2) {
                            if (UI.carChooseIndex != 0) {
                                for (int idx = 0; idx < UI.replaceStatus.length; idx++) {
                                    if (idx != 0) {
                                        if (UI.replaceStatus[idx] != 0) {
                                            UI.replaceStatus[idx] = 3;
                                            GCanvas.sound.playMusicFromSoundPool(38);
                                            UI.isChanging = true;
                                            f = true;
                                        }
                                    }
                                }
                                UI.carChooseIndex = 0;
                            }
                            if (f) {
                                UI.waitID = 0;
                                return;
                            }
                            if (UI.armouredLevel < UI.armouredLevelMax) {
                                switch (UI.replaceStatus[0]) {
                                    case 0:
                                        UI.replaceStatus[0] = 1;
                                        UI.isChanging = true;
                                        GCanvas.sound.playMusicFromSoundPool(37);
                                        break;
                                    case 2:
                                        GCanvas.sound.playMusicFromSoundPool(37);
                                        UI.replaceStatus[0] = 3;
                                        UI.isChanging = true;
                                        break;
                                }
                            }
                            UI.carChooseIndex = 0;
                        }
                    }
                    break;
                }
                case BUTTON_WEAPON_PLACE2:
                    // Same guard as slot 0, for slot 1.
                    if ((UI.carClipIndex > 0 && UI.carChooseIndex == 1) || (UI.gunClipIndex > 0 && UI.gunChooseIndex == 1)) {
                        return;
                    }
                    if (UI.isDrawWeapon == 0) {
                        if (UI.gunIndex != (byte) (UI.gunStart * 3 + 1)) {
                            UI.attributeIndex = 0;
                            if (!UI.isChoosegun) {
                                UI.isChoosegun = true;
                            }
                        } else {
                            UI.isChoosegun = !UI.isChoosegun;
                        }
                        UI.gunIndex = (byte) (UI.gunStart * 3 + 1);
                        if (UI.isChoosegun) {
                            GCanvas.sound.playMusicFromSoundPool(37);
                        } else {
                            GCanvas.sound.playMusicFromSoundPool(0);
                        }
                    } else if (UI.isDrawWeapon == 1) {
                        if (UI.gunChooseIndex != 1) {
                            if (!UI.isChoosegun) {
                                UI.isChoosegun = true;
                            }
                        } else {
                            UI.isChoosegun = !UI.isChoosegun;
                        }
                    } else {
                        if (UI.carChooseIndex != 1) {
                            if (!UI.isChoosegun) {
                                UI.isChoosegun = true;
                            }
                        } else {
                            UI.isChoosegun = !UI.isChoosegun;
                        }
                    }
                    if (UI.isDrawWeapon == 1 || UI.isDrawWeapon == 2) {
                        if (UI.isDrawWeapon == 1) {
                            boolean f = false;
                            if (UI.gunChooseIndex != 1) {
                                for (int idx = 0; idx < UI.replaceStatus.length; idx++) {
                                    if (idx != 1) {
                                        if (UI.replaceStatus[idx] != 0) {
                                            if (idx == 1) {
                                                GCanvas.sound.playMusicFromSoundPool(38);
                                            } else {
                                                GCanvas.sound.playMusicFromSoundPool(37);
                                            }
                                            UI.replaceStatus[idx] = 3;
                                            if (idx == 1) {
                                                UI.replaceStatus[idx] = 0;
                                            } else {
                                                UI.isChanging = true;
                                            }
                                            f = true;
                                        }
                                    }
                                }
                                UI.gunChooseIndex = 1;
                            }
                            if (f) {
                                UI.waitID = 1;
                                return;
                            }
                            // Slot 1 uses different transitions from slots 0 and 2: state 0
                            // becomes 2 and state 2 becomes 0, both with sound 39. The limit here
                            // is gunbodyMax - 1.
                            if (Data.gun[UI.gunIndex + 1].gunparts[1] < Data.gun[UI.gunIndex + 1].gunbodyMax - 1) {
                                switch (UI.replaceStatus[1]) {
                                    case 0:
                                        UI.replaceStatus[1] = 2;
                                        UI.isChanging = true;
                                        GCanvas.sound.playMusicFromSoundPool(39);
                                        break;
                                    case 2:
                                        GCanvas.sound.playMusicFromSoundPool(39);
                                        UI.isChanging = true;
                                        UI.replaceStatus[1] = 0;
                                        break;
                                }
                            }
                            UI.gunChooseIndex = 1;
                            // During the tutorial this completes the second part check and queues
                            // the second part purchase.
                            if (Engine.isTeach == true) {
                                Engine.teachFinished(Engine.T_CHECK_GUN2, 16);
                                Engine.toTeach(Engine.T_BUY_GUN2);
                            }
                        }
                        if (UI.isDrawWeapon == 2) {
                            boolean f = false;
                            if (UI.carChooseIndex != 1) {
                                for (int idx = 0; idx < UI.replaceStatus.length; idx++) {
                                    if (idx != 1) {
                                        if (UI.replaceStatus[idx] != 0) {
                                            GCanvas.sound.playMusicFromSoundPool(37);
                                            UI.replaceStatus[idx] = 3;
                                            UI.isChanging = true;
                                            f = true;
                                        }
                                    }
                                }
                                UI.carChooseIndex = 1;
                            }
                            if (f) {
                                UI.waitID = 1;
                                return;
                            }

                            // The car weapon slot follows slot 0's pattern: 0 becomes 1 and 2
                            // becomes 3, only while UI.weaponLevel is below its maximum.
                            if (UI.weaponLevel < UI.weaponLevelMax) {
                                switch (UI.replaceStatus[1]) {
                                    case 0:
                                        UI.replaceStatus[1] = 1;
                                        UI.isChanging = true;
                                        GCanvas.sound.playMusicFromSoundPool(37);
                                        break;
                                    case 2:
                                        GCanvas.sound.playMusicFromSoundPool(37);
                                        UI.replaceStatus[1] = 3;
                                        UI.isChanging = true;
                                        break;
                                }
                            }
                            UI.carChooseIndex = 1;
                        }
                    }
                    break;
                case BUTTON_WEAPON_PLACE3:
                    // There is no third car item, so car mode ignores this slot; as with slot 0, a
                    // tap on the already-chosen slot with a non-zero UI.gunClipIndex is ignored
                    // too.
                    if (UI.isDrawWeapon == 2 || (UI.gunClipIndex > 0 && UI.gunChooseIndex == 2)) {
                        return;
                    }

                    if (UI.isDrawWeapon == 0) {
                        if (UI.gunIndex != (byte) (UI.gunStart * 3 + 2)) {
                            UI.attributeIndex = 0;
                            if (!UI.isChoosegun) {
                                UI.isChoosegun = true;
                            }
                        } else {
                            UI.isChoosegun = !UI.isChoosegun;
                        }
                        // gunStart × 3 + 2 is the last gun of the page; gunStart 2 gives gunIndex
                        // 8, the gun that cannot be upgraded.
                        UI.gunIndex = (byte) (UI.gunStart * 3 + 2);
                        if (UI.isChoosegun) {
                            GCanvas.sound.playMusicFromSoundPool(37);
                        } else {
                            GCanvas.sound.playMusicFromSoundPool(0);
                        }
                    } else {
                        if (UI.gunChooseIndex != 2) {
                            if (!UI.isChoosegun) {
                                UI.isChoosegun = true;
                            }
                        } else {
                            UI.isChoosegun = !UI.isChoosegun;
                        }
                    }
                    if (UI.isDrawWeapon == 1) {
                        boolean f = false;
                        if (UI.gunChooseIndex != 2) {
                            for (int idx = 0; idx < UI.replaceStatus.length; idx++) {
                                if (idx != 2) {
                                    System.out.println("444444444444444444444444444444444444444444==i==" + idx + "===" + UI.replaceStatus[idx]);
                                    if (UI.replaceStatus[idx] != 0) {
                                        if (idx == 1) {
                                            GCanvas.sound.playMusicFromSoundPool(39);
                                        } else {
                                            GCanvas.sound.playMusicFromSoundPool(37);
                                        }
                                        System.out.println("55555555555555555555555555555555555");
                                        UI.replaceStatus[idx] = 3;
                                        if (idx == 1) {
                                            UI.replaceStatus[idx] = 0;
                                        } else {
                                            UI.isChanging = true;
                                        }
                                        f = true;
                                    }
                                }
                            }
                            UI.gunChooseIndex = 2;
                        }
                        if (f) {
                            UI.waitID = 2;
                            return;
                        }
                        // Slot 2 limits against muzzleLevelMax - 1: state 0 becomes 1 with
                        // UI.isChanging set, and state 2 becomes 3 without setting it.
                        if (Data.gun[UI.gunIndex + 1].gunparts[2] < Data.gun[UI.gunIndex + 1].muzzleLevelMax - 1) {
                            switch (UI.replaceStatus[2]) {
                                case 0:
                                    UI.replaceStatus[2] = 1;
                                    UI.isChanging = true;
                                    GCanvas.sound.playMusicFromSoundPool(38);
                                    break;
                                case 2:
                                    GCanvas.sound.playMusicFromSoundPool(38);
                                    UI.replaceStatus[2] = 3;
                                    break;
                            }
                        }
                    }
                    // These lines sit outside the mode-1 block, so in mode 0 they also set
                    // gunChooseIndex to 2 and, during the tutorial, complete the third part check.
                    UI.gunChooseIndex = 2;
                    if (Engine.isTeach == true) {
                        Engine.teachFinished(Engine.T_CHECK_GUN3, 17);
                        Engine.toTeach(Engine.T_BUY_GUN3);
                    }
                    break;
                case BUTTON_BUYFIX:
                    if (UI.isDrawWeapon != 2) {
                        break;
                    }
                    // Repairs only below the cap UI.hp + armouredAdd[armouredLevel]. 300 money
                    // adds up to 500 hp, capped, so hp 1200 with cap 1500 ends at 1500.
                    // Rank.moneyIndex is set to 1. Sound 34 plays after either outcome, following
                    // sound 32 on success.
                    if (Rank.hp < UI.hp + UI.armouredAdd[UI.armouredLevel]) {
                        if (Rank.money >= 300) {
                            Rank.hp = Math.min(Rank.hp + 500, UI.hp + UI.armouredAdd[UI.armouredLevel]);
                            Rank.money -= 300;
                            Rank.moneyIndex = 1;

                            GCanvas.sound.playMusicFromSoundPool(32);
                        } else {
                            GCanvas.setInfo(new String[]{"金钱不足！"});
                        }
                        GCanvas.sound.playMusicFromSoundPool(34);
                    }
                    break;
                case BUTTON_WORLDMAPBACK:
                    Engine.toNextStatus(Engine.SM_WORLDMAP_MENU);
                    GCanvas.sound.playMusicFromSoundPool(0);
                    break;
                case BUTTON_SMALLRANK0:
                case BUTTON_SMALLRANK1:
                case BUTTON_SMALLRANK2:
                case BUTTON_SMALLRANK3:
                case BUTTON_SMALLRANK4:
                case BUTTON_SMALLRANK5:
                case BUTTON_SMALLRANK6:
                case BUTTON_SMALLRANK7:
                case BUTTON_SMALLRANK8:
                case BUTTON_SMALLRANK9:
                    // A score of -1 in UI.rankScore makes the slot refuse entry with an info
                    // message.
                    if (UI.rankScore[UI.bigRank][id - 26] == -1) {
                        GCanvas.setInfo(new String[]{"未开启"});
                        GCanvas.sound.playMusicFromSoundPool(0);
                        break;
                    }
                    // Rank numbers are bigRank × 10 + slot; big rank 1 with BUTTON_SMALLRANK4 (30)
                    // gives 14.
                    Engine.gameRank = (UI.bigRank * 10 + id - 26);
                    Engine.toNextStatus(Engine.SM_WORLDMAP_WEAPON);
                    GCanvas.sound.playMusicFromSoundPool(11);
                    break;
                case BUTTON_SHOPCLIP1:
                    UI.touchID = 0;

                    break;
                case BUTTON_SHOPCLIP2:
                    UI.touchID = 1;
                    break;
                case BUTTON_SHOPCLIP3:
                    UI.touchID = 2;
                    break;
                case BUTTON_SHOPCLIP4:
                    UI.touchID = 3;
                    break;
                case BUTTON_REPLAY:
                    Engine.toNextStatus(Engine.SM_TO_RANK);
                    GCanvas.sound.playMusicFromSoundPool(11);
                    break;
                case BUTTON_NEXTRANK:
                    // UI.addGameRank runs before the state change, for both the next-rank and shop
                    // paths.
                    UI.addGameRank();
                    Engine.toNextStatus(Engine.SM_RANK_CAR);
                    GCanvas.sound.playMusicFromSoundPool(34);
                    break;
                case BUTTON_SHOP:
                    UI.addGameRank();
                    Engine.toNextStatus(Engine.SM_RANK_WEAPON);
                    GCanvas.sound.playMusicFromSoundPool(34);
                    if (Engine.isTeach) {
                        Engine.teachFinished(Engine.T_TO_WEAPON, 10);
                    }
                    break;
                case BUTTON_FIX:
                    // The in-rank repair works on Engine.sprite[0] and copies the result into
                    // Rank.hp. Cost and amount match BUTTON_BUYFIX, but the cap here is
                    // sprite[0].hp_max.
                    if (Engine.sprite[0].hp < Engine.sprite[0].hp_max) {
                        if (Rank.money >= 300) {
                            Engine.sprite[0].hp = Math.min(Engine.sprite[0].hp + 500, Engine.sprite[0].hp_max);
                            Rank.hp = Engine.sprite[0].hp;
                            Rank.money -= 300;
                            Rank.moneyIndex = 1;

                            GCanvas.sound.playMusicFromSoundPool(32);
                        } else {
                            GCanvas.setInfo(new String[]{"金钱不足！"});
                        }
                    } else {
                        GCanvas.setInfo(new String[]{"生命值已满！"});
                    }
                    break;
                case BUTTON_MIDMENU:
                    // Routing depends on two flags. Without UI.haveGet it goes to SM_WAIT_GET.
                    // With it, it goes to SM_WAIT_MENU. The exception is the first time with
                    // Rank.firstComing set: that flag is cleared and it goes to SM_GET_WORLDMAP
                    // instead.
                    if (UI.haveGet) {
                        if (!Rank.firstComing) {
                            Engine.toNextStatus(Engine.SM_WAIT_MENU);
                        } else {
                            Rank.firstComing = false;
                            Engine.toNextStatus(Engine.SM_GET_WORLDMAP);
                        }
                    } else {
                        Engine.toNextStatus(Engine.SM_WAIT_GET);
                    }
                    break;
                case BUTTON_HELP:
                    Engine.toNextStatus(Engine.SM_MENU_HELP);
                    break;
                case BUTTON_ABOUT:
                    GCanvas.ui.drawAbout();
                    break;
                case BUTTON_QUIT:
                    // Quitting is handed to GMIDlet.me.dialog().
                    GMIDlet.me.dialog();
                    break;
                case BUTTON_GETOVER:
                    // Marking UI.haveGet here also hides every unclaimed reward in drawButton and
                    // blocks their release actions.
                    UI.haveGet = true;
                    if (!Rank.firstComing) {
                        Engine.toNextStatus(Engine.SM_GET_MENU);
                    } else {
                        Rank.firstComing = false;
                        Engine.toNextStatus(Engine.SM_GET_WORLDMAP);
                    }

                    GCanvas.sound.playMusicFromSoundPool(0);
                    break;
                case BUTTON_SKIP:
                    Engine.toNextStatus(Engine.SM_TO_RANK);
                    GCanvas.sound.playMusicFromSoundPool(0);

                    break;
                case BUTTON_FIRSTGET:
                    // Each reward checks that its own flag is 0, the previous flag is positive and
                    // UI.haveGet is false. It then sets haveGet and its flag before granting, so a
                    // single release grants one reward.
                    if (UI.isGet[0] == 0 && !UI.haveGet) {
                        UI.haveGet = true;
                        UI.isGet[0] = 1;
                        Rank.money += 100;
                        GCanvas.setInfo(new String[]{"获得", "金币 X 100"});
                    }
                    break;
                case BUTTON_SECONDGET:
                    if (UI.isGet[1] == 0 && UI.isGet[0] > 0 && !UI.haveGet) {
                        UI.haveGet = true;
                        UI.isGet[1] = 1;
                        Rank.bombNum += 1;

                        GCanvas.setInfo(new String[]{"获得", "手雷 X 1"});
                    }
                    break;
                case BUTTON_THIRDGET:
                    if (UI.isGet[2] == 0 && UI.isGet[1] > 0 && !UI.haveGet) {
                        UI.haveGet = true;
                        UI.isGet[2] = 1;
                        // The slot is marked claimed before the ownership check, so a player who
                        // already has Data.gun[2] at level 1 or higher gets only the message and
                        // no upgrade.
                        if (Data.gun[2].level >= 1) {
                            GCanvas.setInfo(new String[]{"已获得该枪支！"});
                            break;
                        }
                        // Raises Data.gun[2] to level 1 through updateToLevel.
                        Data.gun[2].updateToLevel(1);
                        GCanvas.setInfo(new String[]{"获得", "白银SCAR!"});
                    }
                    break;
                case BUTTON_FORTHGET:
                    if (UI.isGet[3] == 0 && UI.isGet[2] > 0 && !UI.haveGet) {
                        UI.haveGet = true;
                        UI.isGet[3] = 1;
                        Rank.money += 300;
                        GCanvas.setInfo(new String[]{"获得", "金币 X 300"});
                    }
                    break;
                case BUTTON_FIFTHGET:
                    if (UI.isGet[4] == 0 && UI.isGet[3] > 0 && !UI.haveGet) {
                        UI.haveGet = true;
                        UI.isGet[4] = 1;
                        Data.gun[9].bulletNum += 5;

                        GCanvas.setInfo(new String[]{"获得", "火箭弹 X 5"});
                    }
                    break;
                case BUTTON_SIXTHGET:
                    if (UI.isGet[5] == 0 && UI.isGet[4] > 0 && !UI.haveGet) {
                        UI.haveGet = true;
                        UI.isGet[5] = 1;
                        // Ownership of Data.gun[4] is judged by isBuy here rather than by level;
                        // an owned gun still uses up the claim.
                        if (Data.gun[4].isBuy) {
                            GCanvas.setInfo(new String[]{"已获得该枪支！"});
                            break;
                        }
                        Data.gun[4].updateToLevel(0);
                        GCanvas.setInfo(new String[]{"获得", "AK47!"});
                    }
                    break;
                case BUTTON_SEVENTHGET:
                    // With no flag of its own, this reward can be granted again each time
                    // UI.haveGet is false and slot 5 is claimed.
                    if (UI.isGet[5] > 0 && !UI.haveGet) {
                        UI.haveGet = true;
                        Rank.money += 300;
                        Data.gun[9].bulletNum += 5;

                        GCanvas.setInfo(new String[]{"获得金币X300", "火箭弹 X 5"});
                    }
                    break;
                case BUTTON_SECONDCGSKIP:
                    Engine.toNextStatus(Engine.SM_SECONDCG_PAY);
                    GCanvas.sound.playMusicFromSoundPool(0);
                    break;
                case BUTTON_OVERCUSTOM:
                    // Sends message 8 only under the same condition that makes drawButton show the
                    // button.
                    if (Message.PPData[0] == 0 && (UI.armouredLevel != 3 || UI.weaponLevel != 3) && UI.isDrawWeapon == 2) {
                        Message.send(8);
                    }
                    break;
                case BUTTON_FSHOPBUY:
                    // Each buy button passes its index, 0 to 3, to UI.shouBuy.
                    UI.shouBuy(0);

                    break;
                case BUTTON_SSHOPBUY:
                    UI.shouBuy(1);

                    break;
                case BUTTON_TSHOPBUY:
                    UI.shouBuy(2);

                    break;
                case BUTTON_FORSHOPBUY:
                    UI.shouBuy(3);

                    break;
                case BUTTON_SHOPBACK:
                    // Returns to the state the shop was opened from via GCanvas.lastStatus. For
                    // any other last status the release does nothing but reset the button.
                    if (GCanvas.lastStatus == GCanvas.ST_RANK) {
                        Engine.toNextStatus(Engine.SM_SHOP_RANK);
                    } else {
                        if (GCanvas.lastStatus == GCanvas.ST_WEAPONANDCAR) {
                            Engine.toNextStatus(Engine.SM_SHOP_WEAPON);
                        }
                    }
                    break;
                case BUTTON_RANKMUSIC:
                    // Same toggle as BUTTON_MENU_MUSIC: both flags flip, and sound 34 plays only
                    // when sound is turned on.
                    Sound.isPlayBG = !Sound.isPlayBG;
                    Sound.isPlayEffect = !Sound.isPlayEffect;
                    if (Sound.isPlayBG) {
                        Sound.playCurMusic();
                        GCanvas.sound.playMusicFromSoundPool(34);
                    } else {
                        Sound.pauseCurMusic();
                    }
                    break;
                case BUTTON_CONTINUE:
                    // Buttons are cleared through Engine.clearButton before GCanvas.setST returns
                    // to the rank state.
                    Engine.clearButton();
                    GCanvas.setST(GCanvas.ST_RANK, 0);
                    break;
                case BUTTON_RANK_MENU:
                    Engine.toNextStatus(Engine.SM_RANK_MENU);
                    break;
                case BUTTON_FAILE_WEAPON:
                    Engine.toNextStatus(Engine.SM_RANK_CAR);
                    GCanvas.sound.playMusicFromSoundPool(34);
                    break;
                case BUTTON_PAYSKIP: {
                    // The index sent starts at 6 for rank 0 and 0 otherwise. It becomes 0 when the
                    // screen before last was GCanvas.ST_WEAPONANDCAR. A pending Message.isSeven
                    // then overrides it to 6 and is cleared. For example rank 0 reached from the
                    // weapon screen with isSeven false sends 0.
                    int sendIndex = Engine.gameRank == 0 ? 6 : 0;
                    if (GCanvas.lastLastStatus == GCanvas.ST_WEAPONANDCAR) {
                        sendIndex = 0;
                    }
                    if (Message.isSeven) {
                        sendIndex = 6;
                        Message.isSeven = false;
                    }
                    Message.send(sendIndex);
                    GCanvas.sound.playMusicFromSoundPool(11);
                    break;
                }
                case BUTTON_GAMECENTER: //游戏中心
                {
                    // Opens an ACTION_VIEW intent for a fixed URI through GCanvas.me's context.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://127.0.0.1"));
                    GCanvas.me.getContext().startActivity(intent);
                }
                break;
            }
            // Reached after every case that ends with break; the early returns inside the switch
            // leave the status as it was.
            status = ST_NORMAL;
        }
    }

    /**
     * Hit test: this.x and this.y are the fields, shadowed by the point parameters. The rectangle
     * {x, y, w, h} and the point go to Tools.inArea. A hidden button returns -1 without testing,
     * and a hit returns the id narrowed to a byte.
     */
    byte getButtonId(int x, int y) {
        return (byte) ((visible && Tools.inArea(new int[]{this.x, this.y, w, h}, new int[]{x, y})) ? id : -1);
    }
}
