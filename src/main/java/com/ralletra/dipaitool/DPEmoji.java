/*
 * Keeps a two-way lookup between emoji character strings and colon-wrapped shortcode names, plus a
 * helper that turns text holding backslash-u escapes into characters. All state lives in the one
 * static map: setEmoji fills it, and both lookups read it. The constructor only calls setEmoji, so
 * a static lookup made before the constructor or setEmoji has run sees an empty map and returns
 * null or the empty string. Lookup from emoji to shortcode is a direct map get. Lookup from
 * shortcode to emoji scans every entry, after first rewriting four Chinese suit shortcodes to the
 * English names stored in the map. unicode2String does not touch the map, but its output can be
 * passed to getEmojiValue when it rebuilds one of the stored character sequences.
 */
package com.ralletra.dipaitool;

import android.annotation.TargetApi;
import android.util.ArrayMap;

import java.util.Map;

@TargetApi(19)
public class DPEmoji {

    /**
     * Shared lookup table from an emoji character sequence (key) to a colon-wrapped shortcode
     * (value). Because it is static, the whole process has one table, and every instance and
     * static method here reads and writes the same object. It starts empty, and within this class
     * only setEmoji writes to it. It is public and mutable, so entries put by other code are also
     * seen by both lookups.
     */
    public static ArrayMap<String,String> map = new ArrayMap<String,String>();

    /**
     * Construction only triggers setEmoji on the shared static map; the new object holds no state
     * of its own. Building a second instance repeats every put. ArrayMap.put replaces the value
     * for an existing key, so the map keeps the same size and contents rather than growing.
     */
    public DPEmoji() {
        setEmoji();
    }

    /**
     * 根据Emoji的字符串获取响应的Key
     * @param key Emoji的字符串
     * @return  Emoji Key
     */
    public static String getEmojiValue(String key){

        // Forward lookup: returns the shortcode stored for an exact emoji string. For example, the
        // two-char string put at the :smile: line of setEmoji yields ":smile:". Matching goes
        // through String equals and hashCode, so a sequence with any extra or missing char finds
        // nothing. A hit costs two searches of the ArrayMap, one for the test and one for the
        // return.
        if (map.get(key) != null){

            return map.get(key);
        }
        // Both a missing key and a static call made before setEmoji has filled the map end here
        // with null. getEmojiKey instead returns the empty string on a miss, so callers need a
        // different check for each lookup.
        return null;
    }

    /**
     * 根据Emoji的Key获取响应的字符串
     * @param value Emoji的Key
     * @return Emoji的字符串
     */
    public static String getEmojiKey(String value){

        // Result when no entry matches, including when value is null or the map is still empty:
        // the empty string, not null.
        String key = "";
        // The map stores the four card-suit symbols under English shortcodes (see the :spades:,
        // :hearts:, :clubs: and :diamonds: puts in setEmoji). These Chinese-named suit shortcodes
        // are therefore rewritten to those English names before the scan; without this step they
        // would match no entry and return the empty string. Other Chinese shortcodes need no
        // rewrite, because they are stored as values directly in the last block of setEmoji.
        if (":红桃:".equals(value)){
            value = ":hearts:";
        }
        if (":黑桃:".equals(value)){
            value = ":spades:";
        }
        if (":方片:".equals(value)){
            value = ":diamonds:";
        }
        // At most one rewrite takes effect per call. After any rewrite, value is an English name
        // that none of the later Chinese comparisons can equal. Putting the literal on the left of
        // equals keeps a null value from throwing in these checks.
        if (":梅花:".equals(value)){
            value = ":clubs:";
        }

        // Reverse lookup is a full linear scan over every entry, because the ArrayMap is keyed by
        // emoji, not by shortcode. Each call pays the cost of walking the whole table, even when
        // the match is found early.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Skips entries whose value is null. No put in setEmoji stores a null value, so this
            // only matters for entries that other code adds through the public map.
            if (entry.getValue() != null){
                // The match is exact and case-sensitive, colons included: ":smile:" finds its
                // emoji, while "smile" or ":Smile:" returns the empty string.
                if (entry.getValue().equals(value)){
                    // The loop does not stop at the first match. If two keys carried the same
                    // shortcode, the one visited last would be returned, and ArrayMap visits
                    // entries in the order of its sorted key hashes, not the order in which
                    // setEmoji put them.
                    key = entry.getKey();
                }
            }
        }
        // Returns the matched emoji string, or the empty string when nothing matched. Because of
        // the suit rewrites, ":红桃:" and ":hearts:" return the same key.
        return key;

    }

    /**
     * Turns text containing literal backslash-u escapes into the characters they name, one UTF-16
     * char per escape. For example, input made of the twelve characters backslash, u, 0, 0, 4, 1,
     * backslash, u, 0, 0, 4, 2 gives "AB". Escaped text for a high and a low surrogate rebuilds a
     * two-char string of the same form as most map keys, so the result can be passed to
     * getEmojiValue.
     */
    public static String unicode2String(String unicode){

        // Collects the decoded chars in input order.
        StringBuffer string = new StringBuffer();

        // After Java and regex unescaping, the pattern matches a literal backslash followed by a
        // lowercase u; an uppercase U is not a separator. split drops trailing empty pieces, so
        // input ending in a bare backslash-u adds nothing. Two separators in a row leave an empty
        // piece in the middle, which parseInt rejects. A null argument throws NullPointerException
        // here.
        String[] hex = unicode.split("\\\\u");

        // Starts at index 1 because piece 0 is whatever comes before the first separator. That
        // piece is empty when the input starts with backslash-u; otherwise it is text that gets
        // dropped. Input with no separator, including the empty string, splits into one piece and
        // yields the empty string.
        for (int i =1; i<hex.length; i++){

            // Each piece must consist of hex digits only; any other trailing char, such as a space
            // or a non-hex letter, makes parseInt throw NumberFormatException, which reaches the
            // caller. Piece length is not limited to four digits, so text directly after an escape
            // that is itself a hex digit is absorbed into the number: 0041 followed by a gives
            // 0x41A. date holds the parsed number.
            int date = Integer.parseInt(hex[i],16);
            // The cast keeps only the low 16 bits, so a number above 0xFFFF does not become one
            // supplementary character. A piece "12345" parses to 74565 (0x12345) and becomes the
            // single char 0x2345. Characters beyond 16 bits must therefore be written as two
            // escapes, a high and a low surrogate, the same form the map's keys use.
            string.append((char) date);
        }
        return string.toString();
    }

    /**
     * Fills the shared map with emoji-to-shortcode pairs. The constructor calls it, and because it
     * is public static it can also be called directly, letting the static lookups work without
     * creating an instance. Each put replaces the value of an equal key, so calling it again keeps
     * the size the same and restores any value that other code changed through the public map.
     * Keys must match input text char for char, because lookups use String equality.
     */
    public static void setEmoji(){

        // Most keys are written as a pair of UTF-16 escapes, a high surrogate followed by a low
        // surrogate. This makes a two-char Java string that forms one supplementary code point.
        // Text reaching getEmojiValue must use that same two-char form.
        map.put("\uD83D\uDE04",":smile:");
        map.put("\uD83D\uDE03",":smiley:");
        map.put("\uD83D\uDE00",":grinning:");
        map.put("\uD83D\uDE0A",":blush:");
        // Some keys are a single char within the 16-bit range rather than a surrogate pair. These
        // are one-char strings, so a lookup with that char followed by any extra char misses.
        map.put("\u263A",":relaxed:");
        map.put("\uD83D\uDE09",":wink:");
        map.put("\uD83D\uDE0D",":heart_eyes:");
        map.put("\uD83D\uDE18",":kissing_heart:");
        map.put("\uD83D\uDE1A",":kissing_closed_eyes:");
        map.put("\uD83D\uDE17",":kissing:");
        map.put("\uD83D\uDE19",":kissing_smiling_eyes:");
        map.put("\uD83D\uDE1C",":stuck_out_tongue_winking_eye:");
        map.put("\uD83D\uDE1D",":stuck_out_tongue_closed_eyes:");
        map.put("\uD83D\uDE1B",":stuck_out_tongue:");
        map.put("\uD83D\uDE33",":flushed:");
        map.put("\uD83D\uDE01",":grin:");
        map.put("\uD83D\uDE14",":pensive:");
        map.put("\uD83D\uDE0C",":relieved:");
        map.put("\uD83D\uDE12",":unamused:");
        map.put("\uD83D\uDE1E",":disappointed:");
        map.put("\uD83D\uDE23",":persevere:");
        map.put("\uD83D\uDE22",":cry:");
        map.put("\uD83D\uDE02",":joy:");
        map.put("\uD83D\uDE2D",":sob:");
        map.put("\uD83D\uDE2A",":sleepy:");
        map.put("\uD83D\uDE25",":disappointed_relieved:");
        map.put("\uD83D\uDE30",":cold_sweat:");
        map.put("\uD83D\uDE05",":sweat_smile:");
        map.put("\uD83D\uDE13",":sweat:");
        map.put("\uD83D\uDE29",":weary:");
        map.put("\uD83D\uDE2B",":tired_face:");
        map.put("\uD83D\uDE28",":fearful:");
        map.put("\uD83D\uDE31",":scream:");
        map.put("\uD83D\uDE20",":angry:");
        map.put("\uD83D\uDE21",":rage:");
        map.put("\uD83D\uDE24",":triumph:");
        map.put("\uD83D\uDE16",":confounded:");
        map.put("\uD83D\uDE06",":satisfied:");
        map.put("\uD83D\uDE0B",":yum:");
        map.put("\uD83D\uDE37",":mask:");
        map.put("\uD83D\uDE0E",":sunglasses:");
        map.put("\uD83D\uDE34",":sleeping:");
        map.put("\uD83D\uDE35",":dizzy_face:");
        map.put("\uD83D\uDE32",":astonished:");
        map.put("\uD83D\uDE1F",":worried:");
        map.put("\uD83D\uDE26",":frowning:");
        map.put("\uD83D\uDE27",":anguished:");
        map.put("\uD83D\uDE08",":smiling_imp:");
        map.put("\uD83D\uDC7F",":imp:");
        map.put("\uD83D\uDE2E",":open_mouth:");
        map.put("\uD83D\uDE2C",":grimacing:");
        map.put("\uD83D\uDE10",":neutral_face:");
        map.put("\uD83D\uDE15",":confused:");
        map.put("\uD83D\uDE2F",":hushed:");
        map.put("\uD83D\uDE36",":no_mouth:");
        map.put("\uD83D\uDE07",":innocent:");
        map.put("\uD83D\uDE0F",":smirk:");
        map.put("\uD83D\uDE11",":expressionless:");
        map.put("\uD83D\uDC72",":man_with_gua_pi_mao:");
        map.put("\uD83D\uDC73",":man_with_turban:");
        map.put("\uD83D\uDC6E",":cop:");
        map.put("\uD83D\uDC77",":construction_worker:");
        map.put("\uD83D\uDC82",":guardsman:");
        map.put("\uD83D\uDC76",":baby:");
        map.put("\uD83D\uDC66",":boy:");
        map.put("\uD83D\uDC67",":girl:");
        map.put("\uD83D\uDC68",":man:");
        map.put("\uD83D\uDC69",":woman:");
        map.put("\uD83D\uDC74",":older_man:");
        map.put("\uD83D\uDC75",":older_woman:");
        map.put("\uD83D\uDC71",":person_with_blond_hair:");
        map.put("\uD83D\uDC7C",":angel:");
        map.put("\uD83D\uDC78",":princess:");
        map.put("\uD83D\uDE3A",":smiley_cat:");
        map.put("\uD83D\uDE38",":smile_cat:");
        map.put("\uD83D\uDE3B",":heart_eyes_cat:");
        map.put("\uD83D\uDE3D",":kissing_cat:");
        map.put("\uD83D\uDE3C",":smirk_cat:");
        map.put("\uD83D\uDE40",":scream_cat:");
        map.put("\uD83D\uDE3F",":crying_cat_face:");
        map.put("\uD83D\uDE39",":joy_cat:");
        map.put("\uD83D\uDE3E",":pouting_cat:");
        map.put("\uD83D\uDC79",":japanese_ogre:");
        map.put("\uD83D\uDC7A",":japanese_goblin:");
        map.put("\uD83D\uDE48",":see_no_evil:");
        map.put("\uD83D\uDE49",":hear_no_evil:");
        map.put("\uD83D\uDE4A",":speak_no_evil:");
        map.put("\uD83D\uDC80",":skull:");
        map.put("\uD83D\uDC7D",":alien:");
        map.put("\uD83D\uDCA9",":shit:");
        map.put("\uD83D\uDD25",":fire:");
        map.put("\u2728",":sparkles:");
        map.put("\uD83C\uDF1F",":star2:");
        map.put("\uD83D\uDCAB",":dizzy:");
        map.put("\uD83D\uDCA5",":collision:");
        map.put("\uD83D\uDCA2",":anger:");
        map.put("\uD83D\uDCA6",":sweat_drops:");
        map.put("\uD83D\uDCA7",":droplet:");
        map.put("\uD83D\uDCA4",":zzz:");
        map.put("\uD83D\uDCA8",":dash:");
        map.put("\uD83D\uDC42",":ear:");
        map.put("\uD83D\uDC40",":eyes:");
        map.put("\uD83D\uDC43",":nose:");
        map.put("\uD83D\uDC45",":tongue:");
        map.put("\uD83D\uDC44",":lips:");
        map.put("\uD83D\uDC4D",":thumbsup:");
        map.put("\uD83D\uDC4E",":thumbsdown:");
        map.put("\uD83D\uDC4C",":ok_hand:");
        map.put("\uD83D\uDC4A",":punch:");
        map.put("\u270A",":fist:");
        map.put("\u270C",":v:");
        map.put("\uD83D\uDC4B",":wave:");
        map.put("\u270B",":hand:");
        map.put("\uD83D\uDC50",":open_hands:");
        map.put("\uD83D\uDC46",":point_up_2:");
        map.put("\uD83D\uDC47",":point_down:");
        map.put("\uD83D\uDC49",":point_right:");
        map.put("\uD83D\uDC48",":point_left:");
        map.put("\uD83D\uDE4C",":raised_hands:");
        map.put("\uD83D\uDE4F",":pray:");
        map.put("\u261D",":point_up:");
        map.put("\uD83D\uDC4F",":clap:");
        map.put("\uD83D\uDCAA",":muscle:");
        map.put("\uD83D\uDEB6",":walking:");
        map.put("\uD83C\uDFC3",":running:");
        map.put("\uD83D\uDC83",":dancer:");
        map.put("\uD83D\uDC6B",":couple:");
        map.put("\uD83D\uDC6A",":family:");
        map.put("\uD83D\uDC6C",":two_men_holding_hands:");
        map.put("\uD83D\uDC6D",":two_women_holding_hands:");
        map.put("\uD83D\uDC8F",":couplekiss:");
        map.put("\uD83D\uDC91",":couple_with_heart:");
        map.put("\uD83D\uDC6F",":dancers:");
        map.put("\uD83D\uDE46",":ok_woman:");
        map.put("\uD83D\uDE45",":no_good:");
        map.put("\uD83D\uDC81",":information_desk_person:");
        map.put("\uD83D\uDE4B",":raising_hand:");
        map.put("\uD83D\uDC86",":massage:");
        map.put("\uD83D\uDC87",":haircut:");
        map.put("\uD83D\uDC85",":nail_care:");
        map.put("\uD83D\uDC70",":bride_with_veil:");
        map.put("\uD83D\uDE4E",":person_with_pouting_face:");
        map.put("\uD83D\uDE4D",":person_frowning:");
        map.put("\uD83D\uDE47",":bow:");
        map.put("\uD83C\uDFA9",":tophat:");
        map.put("\uD83D\uDC51",":crown:");
        map.put("\uD83D\uDC52",":womans_hat:");
        map.put("\uD83D\uDC5F",":athletic_shoe:");
        map.put("\uD83D\uDC5E",":shoe:");
        map.put("\uD83D\uDC61",":sandal:");
        map.put("\uD83D\uDC60",":high_heel:");
        map.put("\uD83D\uDC62",":boot:");
        map.put("\uD83D\uDC55",":tshirt:");
        map.put("\uD83D\uDC54",":necktie:");
        map.put("\uD83D\uDC5A",":womans_clothes:");
        map.put("\uD83D\uDC57",":dress:");
        map.put("\uD83C\uDFBD",":running_shirt_with_sash:");
        map.put("\uD83D\uDC56",":jeans:");
        map.put("\uD83D\uDC58",":kimono:");
        map.put("\uD83D\uDC59",":bikini:");
        map.put("\uD83D\uDCBC",":briefcase:");
        map.put("\uD83D\uDC5C",":handbag:");
        map.put("\uD83D\uDC5D",":pouch:");
        map.put("\uD83D\uDC5B",":purse:");
        map.put("\uD83D\uDC53",":eyeglasses:");
        map.put("\uD83C\uDF80",":ribbon:");
        map.put("\uD83C\uDF02",":closed_umbrella:");
        map.put("\uD83D\uDC84",":lipstick:");
        map.put("\uD83D\uDC9B",":yellow_heart:");
        map.put("\uD83D\uDC99",":blue_heart:");
        map.put("\uD83D\uDC9C",":purple_heart:");
        map.put("\uD83D\uDC9A",":green_heart:");
        // ":heart:" here and ":hearts:" among the suit entries are separate values with different
        // keys, so a reverse lookup needs the exact singular or plural form.
        map.put("\u2764",":heart:");
        map.put("\uD83D\uDC94",":broken_heart:");
        map.put("\uD83D\uDC97",":heartpulse:");
        map.put("\uD83D\uDC93",":heartbeat:");
        map.put("\uD83D\uDC95",":two_hearts:");
        map.put("\uD83D\uDC96",":sparkling_heart:");
        map.put("\uD83D\uDC9E",":revolving_hearts:");
        map.put("\uD83D\uDC98",":cupid:");
        map.put("\uD83D\uDC8C",":love_letter:");
        map.put("\uD83D\uDC8B",":kiss:");
        map.put("\uD83D\uDC8D",":ring:");
        map.put("\uD83D\uDC8E",":gem:");
        map.put("\uD83D\uDC64",":bust_in_silhouette:");
        map.put("\uD83D\uDC65",":busts_in_silhouette:");
        map.put("\uD83D\uDCAC",":speech_balloon:");
        map.put("\uD83D\uDC63",":footprints:");
        map.put("\uD83D\uDCAD",":thought_balloon:");
        map.put("\uD83D\uDC36",":dog:");
        map.put("\uD83D\uDC3A",":wolf:");
        map.put("\uD83D\uDC31",":cat:");
        map.put("\uD83D\uDC2D",":mouse:");
        map.put("\uD83D\uDC39",":hamster:");
        map.put("\uD83D\uDC30",":rabbit:");
        map.put("\uD83D\uDC38",":frog:");
        map.put("\uD83D\uDC2F",":tiger:");
        map.put("\uD83D\uDC28",":koala:");
        map.put("\uD83D\uDC3B",":bear:");
        map.put("\uD83D\uDC37",":pig:");
        map.put("\uD83D\uDC3D",":pig_nose:");
        map.put("\uD83D\uDC2E",":cow:");
        map.put("\uD83D\uDC17",":boar:");
        map.put("\uD83D\uDC35",":monkey_face:");
        map.put("\uD83D\uDC12",":monkey:");
        map.put("\uD83D\uDC34",":horse:");
        map.put("\uD83D\uDC11",":sheep:");
        map.put("\uD83D\uDC18",":elephant:");
        map.put("\uD83D\uDC3C",":panda_face:");
        map.put("\uD83D\uDC27",":penguin:");
        map.put("\uD83D\uDC26",":bird:");
        map.put("\uD83D\uDC24",":baby_chick:");
        map.put("\uD83D\uDC25",":hatched_chick:");
        map.put("\uD83D\uDC23",":hatching_chick:");
        map.put("\uD83D\uDC14",":chicken:");
        map.put("\uD83D\uDC0D",":snake:");
        map.put("\uD83D\uDC22",":turtle:");
        map.put("\uD83D\uDC1B",":bug:");
        map.put("\uD83D\uDC1D",":honeybee:");
        map.put("\uD83D\uDC1C",":ant:");
        map.put("\uD83D\uDC1E",":beetle:");
        map.put("\uD83D\uDC0C",":snail:");
        map.put("\uD83D\uDC19",":octopus:");
        map.put("\uD83D\uDC1A",":shell:");
        map.put("\uD83D\uDC20",":tropical_fish:");
        map.put("\uD83D\uDC1F",":fish:");
        map.put("\uD83D\uDC2C",":flipper:");
        map.put("\uD83D\uDC33",":whale:");
        map.put("\uD83D\uDC0B",":whale2:");
        map.put("\uD83D\uDC04",":cow2:");
        map.put("\uD83D\uDC0F",":ram:");
        map.put("\uD83D\uDC00",":rat:");
        map.put("\uD83D\uDC03",":water_buffalo:");
        map.put("\uD83D\uDC05",":tiger2:");
        map.put("\uD83D\uDC07",":rabbit2:");
        map.put("\uD83D\uDC09",":dragon:");
        map.put("\uD83D\uDC0E",":racehorse:");
        map.put("\uD83D\uDC10",":goat:");
        map.put("\uD83D\uDC13",":rooster:");
        map.put("\uD83D\uDC15",":dog2:");
        map.put("\uD83D\uDC16",":pig2:");
        map.put("\uD83D\uDC01",":mouse2:");
        map.put("\uD83D\uDC02",":ox:");
        map.put("\uD83D\uDC32",":dragon_face:");
        map.put("\uD83D\uDC21",":blowfish:");
        map.put("\uD83D\uDC0A",":crocodile:");
        map.put("\uD83D\uDC2B",":camel:");
        map.put("\uD83D\uDC2A",":dromedary_camel:");
        map.put("\uD83D\uDC06",":leopard:");
        map.put("\uD83D\uDC08",":cat2:");
        map.put("\uD83D\uDC29",":poodle:");
        map.put("\uD83D\uDC3E",":paw_prints:");
        map.put("\uD83D\uDC90",":bouquet:");
        map.put("\uD83C\uDF38",":cherry_blossom:");
        map.put("\uD83C\uDF37",":tulip:");
        map.put("\uD83C\uDF40",":four_leaf_clover:");
        map.put("\uD83C\uDF39",":rose:");
        map.put("\uD83C\uDF3B",":sunflower:");
        map.put("\uD83C\uDF3A",":hibiscus:");
        map.put("\uD83C\uDF41",":maple_leaf:");
        map.put("\uD83C\uDF43",":leaves:");
        map.put("\uD83C\uDF42",":fallen_leaf:");
        map.put("\uD83C\uDF3F",":herb:");
        map.put("\uD83C\uDF3E",":ear_of_rice:");
        map.put("\uD83C\uDF44",":mushroom:");
        map.put("\uD83C\uDF35",":cactus:");
        map.put("\uD83C\uDF34",":palm_tree:");
        map.put("\uD83C\uDF32",":evergreen_tree:");
        map.put("\uD83C\uDF33",":deciduous_tree:");
        map.put("\uD83C\uDF30",":chestnut:");
        map.put("\uD83C\uDF31",":seedling:");
        map.put("\uD83C\uDF3C",":blossom:");
        map.put("\uD83C\uDF10",":globe_with_meridians:");
        map.put("\uD83C\uDF1E",":sun_with_face:");
        map.put("\uD83C\uDF1D",":full_moon_with_face:");
        map.put("\uD83C\uDF1A",":new_moon_with_face:");
        map.put("\uD83C\uDF11",":new_moon:");
        map.put("\uD83C\uDF12",":waxing_crescent_moon:");
        map.put("\uD83C\uDF13",":first_quarter_moon:");
        map.put("\uD83C\uDF14",":waxing_gibbous_moon:");
        map.put("\uD83C\uDF15",":full_moon:");
        map.put("\uD83C\uDF16",":waning_gibbous_moon:");
        map.put("\uD83C\uDF17",":last_quarter_moon:");
        map.put("\uD83C\uDF18",":waning_crescent_moon:");
        map.put("\uD83C\uDF1C",":last_quarter_moon_with_face:");
        map.put("\uD83C\uDF1B",":first_quarter_moon_with_face:");
        map.put("\uD83C\uDF19",":crescent_moon:");
        map.put("\uD83C\uDF0D",":earth_africa:");
        map.put("\uD83C\uDF0E",":earth_americas:");
        map.put("\uD83C\uDF0F",":earth_asia:");
        map.put("\uD83C\uDF0B",":volcano:");
        // This value uses a hyphen where most values use underscores. getEmojiKey compares
        // spelling exactly, so callers must send the hyphenated form.
        map.put("\uD83C\uDF0C",":milky-way:");
        map.put("\uD83C\uDF20",":stars:");
        map.put("\u2B50",":star:");
        map.put("\u2600",":sunny:");
        map.put("\u26C5",":partly_sunny:");
        map.put("\u2601",":cloud:");
        map.put("\u26A1",":zap:");
        map.put("\u2614",":umbrella:");
        map.put("\u2744",":snowflake:");
        map.put("\u26C4",":snowman:");
        map.put("\uD83C\uDF00",":cyclone:");
        map.put("\uD83C\uDF01",":foggy:");
        map.put("\uD83C\uDF08",":rainbow:");
        map.put("\uD83C\uDF0A",":ocean:");
        map.put("\uD83C\uDF8D",":bamboo:");
        map.put("\uD83D\uDC9D",":gift_heart:");
        map.put("\uD83C\uDF8E",":dolls:");
        map.put("\uD83C\uDF92",":school_satchel:");
        map.put("\uD83C\uDF93",":mortar_board:");
        map.put("\uD83C\uDF8F",":flags:");
        map.put("\uD83C\uDF86",":fireworks:");
        map.put("\uD83C\uDF87",":sparkler:");
        map.put("\uD83C\uDF90",":wind_chime:");
        map.put("\uD83C\uDF91",":rice_scene:");
        map.put("\uD83C\uDF83",":jack_o_lantern:");
        map.put("\uD83D\uDC7B",":ghost:");
        map.put("\uD83C\uDF85",":santa:");
        map.put("\uD83C\uDF84",":christmas_tree:");
        map.put("\uD83C\uDF81",":gift:");
        map.put("\uD83C\uDF8B",":tanabata_tree:");
        map.put("\uD83C\uDF89",":tada:");
        map.put("\uD83C\uDF8A",":confetti_ball:");
        map.put("\uD83C\uDF88",":balloon:");
        map.put("\uD83C\uDF8C",":crossed_flags:");
        map.put("\uD83D\uDD2E",":crystal_ball:");
        map.put("\uD83C\uDFA5",":movie_camera:");
        map.put("\uD83D\uDCF7",":camera:");
        map.put("\uD83D\uDCF9",":video_camera:");
        map.put("\uD83D\uDCFC",":vhs:");
        map.put("\uD83D\uDCBF",":cd:");
        map.put("\uD83D\uDCC0",":dvd:");
        map.put("\uD83D\uDCBD",":minidisc:");
        map.put("\uD83D\uDCBE",":floppy_disk:");
        map.put("\uD83D\uDCBB",":computer:");
        map.put("\uD83D\uDCF1",":iphone:");
        map.put("\u260E",":phone:");
        map.put("\uD83D\uDCDE",":telephone_receiver:");
        map.put("\uD83D\uDCDF",":pager:");
        map.put("\uD83D\uDCE0",":fax:");
        map.put("\uD83D\uDCE1",":satellite:");
        map.put("\uD83D\uDCFA",":tv:");
        map.put("\uD83D\uDCFB",":radio:");
        map.put("\uD83D\uDD0A",":speaker:");
        map.put("\uD83D\uDD09",":sound:");
        map.put("\uD83D\uDD07",":mute:");
        map.put("\uD83D\uDD14",":bell:");
        map.put("\uD83D\uDD15",":no_bell:");
        map.put("\uD83D\uDCE2",":loudspeaker:");
        map.put("\uD83D\uDCE3",":mega:");
        map.put("\u23F3",":hourglass_flowing_sand:");
        map.put("\u231B",":hourglass:");
        map.put("\u23F0",":alarm_clock:");
        map.put("\u231A",":watch:");
        map.put("\uD83D\uDD13",":unlock:");
        map.put("\uD83D\uDD12",":lock:");
        map.put("\uD83D\uDD0F",":lock_with_ink_pen:");
        map.put("\uD83D\uDD10",":closed_lock_with_key:");
        map.put("\uD83D\uDD11",":key:");
        map.put("\uD83D\uDD0E",":mag_right:");
        map.put("\uD83D\uDCA1",":bulb:");
        map.put("\uD83D\uDD26",":flashlight:");
        map.put("\uD83D\uDD06",":high_brightness:");
        map.put("\uD83D\uDD05",":low_brightness:");
        map.put("\uD83D\uDD0C",":electric_plug:");
        map.put("\uD83D\uDD0B",":battery:");
        map.put("\uD83D\uDD0D",":mag:");
        map.put("\uD83D\uDEC1",":bathtub:");
        map.put("\uD83D\uDEC0",":bath:");
        map.put("\uD83D\uDEBF",":shower:");
        map.put("\uD83D\uDEBD",":toilet:");
        map.put("\uD83D\uDD27",":wrench:");
        map.put("\uD83D\uDD29",":nut_and_bolt:");
        map.put("\uD83D\uDD28",":hammer:");
        map.put("\uD83D\uDEAA",":door:");
        map.put("\uD83D\uDEAC",":smoking:");
        map.put("\uD83D\uDCA3",":bomb:");
        map.put("\uD83D\uDD2B",":gun:");
        map.put("\uD83D\uDD2A",":hocho:");
        map.put("\uD83D\uDC8A",":pill:");
        map.put("\uD83D\uDC89",":syringe:");
        map.put("\uD83D\uDCB0",":moneybag:");
        map.put("\uD83D\uDCB4",":yen:");
        map.put("\uD83D\uDCB5",":dollar:");
        map.put("\uD83D\uDCB7",":pound:");
        map.put("\uD83D\uDCB6",":euro:");
        map.put("\uD83D\uDCB3",":credit_card:");
        map.put("\uD83D\uDCB8",":money_with_wings:");
        map.put("\uD83D\uDCF2",":calling:");
        map.put("\uD83D\uDCE7",":e-mail:");
        map.put("\uD83D\uDCE5",":inbox_tray:");
        map.put("\uD83D\uDCE4",":outbox_tray:");
        map.put("\u2709",":envelope:");
        map.put("\uD83D\uDCE9",":envelope_with_arrow:");
        map.put("\uD83D\uDCE8",":incoming_envelope:");
        map.put("\uD83D\uDCEF",":postal_horn:");
        map.put("\uD83D\uDCEB",":mailbox:");
        map.put("\uD83D\uDCEA",":mailbox_closed:");
        map.put("\uD83D\uDCEC",":mailbox_with_mail:");
        map.put("\uD83D\uDCED",":mailbox_with_no_mail:");
        map.put("\uD83D\uDCEE",":postbox:");
        map.put("\uD83D\uDCE6",":package:");
        map.put("\uD83D\uDCDD",":pencil:");
        map.put("\uD83D\uDCC4",":page_facing_up:");
        map.put("\uD83D\uDCC3",":page_with_curl:");
        map.put("\uD83D\uDCD1",":bookmark_tabs:");
        map.put("\uD83D\uDCCA",":bar_chart:");
        map.put("\uD83D\uDCC8",":chart_with_upwards_trend:");
        map.put("\uD83D\uDCC9",":chart_with_downwards_trend:");
        map.put("\uD83D\uDCDC",":scroll:");
        map.put("\uD83D\uDCCB",":clipboard:");
        map.put("\uD83D\uDCC5",":date:");
        map.put("\uD83D\uDCC6",":calendar:");
        map.put("\uD83D\uDCC7",":card_index:");
        map.put("\uD83D\uDCC1",":file_folder:");
        map.put("\uD83D\uDCC2",":open_file_folder:");
        map.put("\u2702",":scissors:");
        map.put("\uD83D\uDCCC",":pushpin:");
        map.put("\uD83D\uDCCE",":paperclip:");
        map.put("\u2712",":black_nib:");
        map.put("\u270F",":pencil2:");
        map.put("\uD83D\uDCCF",":straight_ruler:");
        map.put("\uD83D\uDCD0",":triangular_ruler:");
        map.put("\uD83D\uDCD5",":closed_book:");
        map.put("\uD83D\uDCD7",":green_book:");
        map.put("\uD83D\uDCD8",":blue_book:");
        map.put("\uD83D\uDCD9",":orange_book:");
        map.put("\uD83D\uDCD3",":notebook:");
        map.put("\uD83D\uDCD4",":notebook_with_decorative_cover:");
        map.put("\uD83D\uDCD2",":ledger:");
        map.put("\uD83D\uDCDA",":books:");
        map.put("\uD83D\uDCD6",":open_book:");
        map.put("\uD83D\uDD16",":bookmark:");
        map.put("\uD83D\uDCDB",":name_badge:");
        map.put("\uD83D\uDD2C",":microscope:");
        map.put("\uD83D\uDD2D",":telescope:");
        map.put("\uD83D\uDCF0",":newspaper:");
        map.put("\uD83C\uDFA8",":art:");
        map.put("\uD83C\uDFAC",":clapper:");
        map.put("\uD83C\uDFA4",":microphone:");
        map.put("\uD83C\uDFA7",":headphones:");
        map.put("\uD83C\uDFBC",":musical_score:");
        map.put("\uD83C\uDFB5",":musical_note:");
        map.put("\uD83C\uDFB6",":notes:");
        map.put("\uD83C\uDFB9",":musical_keyboard:");
        map.put("\uD83C\uDFBB",":violin:");
        map.put("\uD83C\uDFBA",":trumpet:");
        map.put("\uD83C\uDFB7",":saxophone:");
        map.put("\uD83C\uDFB8",":guitar:");
        map.put("\uD83D\uDC7E",":space_invader:");
        map.put("\uD83C\uDFAE",":video_game:");
        map.put("\uD83C\uDCCF",":black_joker:");
        map.put("\uD83C\uDFB4",":flower_playing_cards:");
        map.put("\uD83C\uDC04",":mahjong:");
        map.put("\uD83C\uDFB2",":game_die:");
        map.put("\uD83C\uDFAF",":dart:");
        map.put("\uD83C\uDFC8",":football:");
        map.put("\uD83C\uDFC0",":basketball:");
        map.put("\u26BD",":soccer:");
        map.put("\u26BE",":baseball:");
        map.put("\uD83C\uDFBE",":tennis:");
        // Values such as :8ball:, :100: and :1234: start with digits, or are all digits between
        // the colons. getEmojiKey matches whole strings, so these are plain names and are never
        // parsed as numbers.
        map.put("\uD83C\uDFB1",":8ball:");
        map.put("\uD83C\uDFC9",":rugby_football:");
        map.put("\uD83C\uDFB3",":bowling:");
        map.put("\u26F3",":golf:");
        map.put("\uD83D\uDEB5",":mountain_bicyclist:");
        map.put("\uD83D\uDEB4",":bicyclist:");
        map.put("\uD83C\uDFC1",":checkered_flag:");
        map.put("\uD83C\uDFC7",":horse_racing:");
        map.put("\uD83C\uDFC6",":trophy:");
        map.put("\uD83C\uDFBF",":ski:");
        map.put("\uD83C\uDFC2",":snowboarder:");
        map.put("\uD83C\uDFCA",":swimmer:");
        map.put("\uD83C\uDFC4",":surfer:");
        map.put("\uD83C\uDFA3",":fishing_pole_and_fish:");
        map.put("\u2615",":coffee:");
        map.put("\uD83C\uDF75",":tea:");
        map.put("\uD83C\uDF76",":sake:");
        map.put("\uD83C\uDF7C",":baby_bottle:");
        map.put("\uD83C\uDF7A",":beer:");
        map.put("\uD83C\uDF7B",":beers:");
        map.put("\uD83C\uDF78",":cocktail:");
        map.put("\uD83C\uDF79",":tropical_drink:");
        map.put("\uD83C\uDF77",":wine_glass:");
        map.put("\uD83C\uDF74",":fork_and_knife:");
        map.put("\uD83C\uDF55",":pizza:");
        map.put("\uD83C\uDF54",":hamburger:");
        map.put("\uD83C\uDF5F",":fries:");
        map.put("\uD83C\uDF57",":poultry_leg:");
        map.put("\uD83C\uDF56",":meat_on_bone:");
        map.put("\uD83C\uDF5D",":spaghetti:");
        map.put("\uD83C\uDF5B",":curry:");
        map.put("\uD83C\uDF64",":fried_shrimp:");
        map.put("\uD83C\uDF71",":bento:");
        map.put("\uD83C\uDF63",":sushi:");
        map.put("\uD83C\uDF65",":fish_cake:");
        map.put("\uD83C\uDF59",":rice_ball:");
        map.put("\uD83C\uDF58",":rice_cracker:");
        map.put("\uD83C\uDF5A",":rice:");
        map.put("\uD83C\uDF5C",":ramen:");
        map.put("\uD83C\uDF72",":stew:");
        map.put("\uD83C\uDF62",":oden:");
        map.put("\uD83C\uDF61",":dango:");
        map.put("\uD83C\uDF73",":egg:");
        map.put("\uD83C\uDF5E",":bread:");
        map.put("\uD83C\uDF69",":doughnut:");
        map.put("\uD83C\uDF6E",":custard:");
        map.put("\uD83C\uDF66",":icecream:");
        map.put("\uD83C\uDF68",":ice_cream:");
        map.put("\uD83C\uDF67",":shaved_ice:");
        map.put("\uD83C\uDF82",":birthday:");
        map.put("\uD83C\uDF70",":cake:");
        map.put("\uD83C\uDF6A",":cookie:");
        map.put("\uD83C\uDF6B",":chocolate_bar:");
        map.put("\uD83C\uDF6C",":candy:");
        map.put("\uD83C\uDF6D",":lollipop:");
        map.put("\uD83C\uDF6F",":honey_pot:");
        map.put("\uD83C\uDF4E",":apple:");
        map.put("\uD83C\uDF4F",":green_apple:");
        map.put("\uD83C\uDF4A",":tangerine:");
        map.put("\uD83C\uDF4B",":lemon:");
        map.put("\uD83C\uDF52",":cherries:");
        map.put("\uD83C\uDF47",":grapes:");
        map.put("\uD83C\uDF49",":watermelon:");
        map.put("\uD83C\uDF53",":strawberry:");
        map.put("\uD83C\uDF51",":peach:");
        map.put("\uD83C\uDF48",":melon:");
        map.put("\uD83C\uDF4C",":banana:");
        map.put("\uD83C\uDF50",":pear:");
        map.put("\uD83C\uDF4D",":pineapple:");
        map.put("\uD83C\uDF60",":sweet_potato:");
        map.put("\uD83C\uDF46",":eggplant:");
        map.put("\uD83C\uDF45",":tomato:");
        map.put("\uD83C\uDF3D",":corn:");
        map.put("\uD83C\uDFE0",":house:");
        map.put("\uD83C\uDFE1",":house_with_garden:");
        map.put("\uD83C\uDFEB",":school:");
        map.put("\uD83C\uDFE2",":office:");
        map.put("\uD83C\uDFE3",":post_office:");
        map.put("\uD83C\uDFE5",":hospital:");
        map.put("\uD83C\uDFE6",":bank:");
        map.put("\uD83C\uDFEA",":convenience_store:");
        map.put("\uD83C\uDFE9",":love_hotel:");
        map.put("\uD83C\uDFE8",":hotel:");
        map.put("\uD83D\uDC92",":wedding:");
        map.put("\u26EA",":church:");
        map.put("\uD83C\uDFEC",":department_store:");
        map.put("\uD83C\uDFE4",":european_post_office:");
        map.put("\uD83C\uDF07",":city_sunrise:");
        map.put("\uD83C\uDF06",":city_sunset:");
        map.put("\uD83C\uDFEF",":japanese_castle:");
        map.put("\uD83C\uDFF0",":european_castle:");
        map.put("\u26FA",":tent:");
        map.put("\uD83C\uDFED",":factory:");
        map.put("\uD83D\uDDFC",":tokyo_tower:");
        map.put("\uD83D\uDDFE",":japan:");
        map.put("\uD83D\uDDFB",":mount_fuji:");
        map.put("\uD83C\uDF04",":sunrise_over_mountains:");
        map.put("\uD83C\uDF05",":sunrise:");
        map.put("\uD83C\uDF03",":night_with_stars:");
        map.put("\uD83D\uDDFD",":statue_of_liberty:");
        map.put("\uD83C\uDF09",":bridge_at_night:");
        map.put("\uD83C\uDFA0",":carousel_horse:");
        map.put("\uD83C\uDFA1",":ferris_wheel:");
        map.put("\u26F2",":fountain:");
        map.put("\uD83C\uDFA2",":roller_coaster:");
        map.put("\uD83D\uDEA2",":ship:");
        map.put("\u26F5",":boat:");
        map.put("\uD83D\uDEA4",":speedboat:");
        map.put("\uD83D\uDEA3",":rowboat:");
        map.put("\u2693",":anchor:");
        map.put("\uD83D\uDE80",":rocket:");
        map.put("\u2708",":airplane:");
        map.put("\uD83D\uDCBA",":seat:");
        map.put("\uD83D\uDE81",":helicopter:");
        map.put("\uD83D\uDE82",":steam_locomotive:");
        map.put("\uD83D\uDE8A",":tram:");
        map.put("\uD83D\uDE89",":station:");
        map.put("\uD83D\uDE9E",":mountain_railway:");
        map.put("\uD83D\uDE86",":train2:");
        map.put("\uD83D\uDE84",":bullettrain_side:");
        map.put("\uD83D\uDE85",":bullettrain_front:");
        map.put("\uD83D\uDE88",":light_rail:");
        map.put("\uD83D\uDE87",":metro:");
        map.put("\uD83D\uDE9D",":monorail:");
        map.put("\uD83D\uDE83",":train:");
        map.put("\uD83D\uDE8E",":trolleybus:");
        map.put("\uD83D\uDE8C",":bus:");
        map.put("\uD83D\uDE8D",":oncoming_bus:");
        map.put("\uD83D\uDE99",":blue_car:");
        map.put("\uD83D\uDE98",":oncoming_automobile:");
        map.put("\uD83D\uDE97",":red_car:");
        map.put("\uD83D\uDE95",":taxi:");
        map.put("\uD83D\uDE96",":oncoming_taxi:");
        map.put("\uD83D\uDE9B",":articulated_lorry:");
        map.put("\uD83D\uDE9A",":truck:");
        map.put("\uD83D\uDEA8",":rotating_light:");
        map.put("\uD83D\uDE93",":police_car:");
        map.put("\uD83D\uDE94",":oncoming_police_car:");
        map.put("\uD83D\uDE92",":fire_engine:");
        map.put("\uD83D\uDE91",":ambulance:");
        map.put("\uD83D\uDE90",":minibus:");
        map.put("\uD83D\uDEB2",":bike:");
        map.put("\uD83D\uDEA1",":aerial_tramway:");
        map.put("\uD83D\uDE9F",":suspension_railway:");
        map.put("\uD83D\uDEA0",":mountain_cableway:");
        map.put("\uD83D\uDE9C",":tractor:");
        map.put("\uD83D\uDC88",":barber:");
        map.put("\uD83D\uDE8F",":busstop:");
        map.put("\uD83C\uDFAB",":ticket:");
        map.put("\uD83D\uDEA6",":vertical_traffic_light:");
        map.put("\uD83D\uDEA5",":traffic_light:");
        map.put("\u26A0",":warning:");
        map.put("\uD83D\uDEA7",":construction:");
        map.put("\uD83D\uDD30",":beginner:");
        map.put("\u26FD",":fuelpump:");
        map.put("\uD83C\uDFEE",":lantern:");
        map.put("\uD83C\uDFB0",":slot_machine:");
        map.put("\u2668",":hotsprings:");
        map.put("\uD83D\uDDFF",":moyai:");
        map.put("\uD83C\uDFAA",":circus_tent:");
        map.put("\uD83C\uDFAD",":performing_arts:");
        map.put("\uD83D\uDCCD",":round_pushpin:");
        map.put("\uD83D\uDEA9",":triangular_flag_on_post:");
        // Each flag key is two surrogate pairs, four chars in all, making two supplementary code
        // points. Only the full four-char string matches; either half alone finds no entry.
        map.put("\uD83C\uDDEF\uD83C\uDDF5",":jp:");
        map.put("\uD83C\uDDF0\uD83C\uDDF7",":kr:");
        map.put("\uD83C\uDDE9\uD83C\uDDEA",":de:");
        map.put("\uD83C\uDDE8\uD83C\uDDF3",":cn:");
        map.put("\uD83C\uDDFA\uD83C\uDDF8",":us:");
        map.put("\uD83C\uDDEB\uD83C\uDDF7",":fr:");
        map.put("\uD83C\uDDEA\uD83C\uDDF8",":es:");
        map.put("\uD83C\uDDEE\uD83C\uDDF9",":it:");
        map.put("\uD83C\uDDF7\uD83C\uDDFA",":ru:");
        map.put("\uD83C\uDDEC\uD83C\uDDE7",":gb:");
        // Keycap keys are an ASCII digit, or '#' at the :hash: line, followed by one more char. A
        // bare digit has no entry, so getEmojiValue("1") returns null.
        map.put("1\u20E3",":one:");
        map.put("2\u20E3",":two:");
        map.put("3\u20E3",":three:");
        map.put("4\u20E3",":four:");
        map.put("5\u20E3",":five:");
        map.put("6\u20E3",":six:");
        map.put("7\u20E3",":seven:");
        map.put("8\u20E3",":eight:");
        map.put("9\u20E3",":nine:");
        map.put("0\u20E3",":zero:");
        // :keycap_ten: and :1234: are single surrogate-pair keys, unlike the digit-based keycap
        // keys just above them.
        map.put("\uD83D\uDD1F",":keycap_ten:");
        map.put("\uD83D\uDD22",":1234:");
        map.put("#\u20E3",":hash:");
        map.put("\uD83D\uDD23",":symbols:");
        map.put("\u2B06",":arrow_up:");
        map.put("\u2B07",":arrow_down:");
        map.put("\u2B05",":arrow_left:");
        map.put("\u27A1",":arrow_right:");
        map.put("\uD83D\uDD20",":capital_abcd:");
        map.put("\uD83D\uDD21",":abcd:");
        map.put("\uD83D\uDD24",":abc:");
        map.put("\u2197",":arrow_upper_right:");
        map.put("\u2196",":arrow_upper_left:");
        map.put("\u2198",":arrow_lower_right:");
        map.put("\u2199",":arrow_lower_left:");
        map.put("\u2194",":left_right_arrow:");
        map.put("\u2195",":arrow_up_down:");
        map.put("\uD83D\uDD04",":arrows_counterclockwise:");
        map.put("\u25C0",":arrow_backward:");
        map.put("\u25B6",":arrow_forward:");
        map.put("\uD83D\uDD3C",":arrow_up_small:");
        map.put("\uD83D\uDD3D",":arrow_down_small:");
        map.put("\u21A9",":leftwards_arrow_with_hook:");
        map.put("\u21AA",":arrow_right_hook:");
        map.put("\u2139",":information_source:");
        map.put("\u23EA",":rewind:");
        map.put("\u23E9",":fast_forward:");
        map.put("\u23EB",":arrow_double_up:");
        map.put("\u23EC",":arrow_double_down:");
        map.put("\u2935",":arrow_heading_down:");
        map.put("\u2934",":arrow_heading_up:");
        map.put("\uD83C\uDD97",":ok:");
        map.put("\uD83D\uDD00",":twisted_rightwards_arrows:");
        map.put("\uD83D\uDD01",":repeat:");
        map.put("\uD83D\uDD02",":repeat_one:");
        map.put("\uD83C\uDD95",":new:");
        map.put("\uD83C\uDD99",":up:");
        map.put("\uD83C\uDD92",":cool:");
        map.put("\uD83C\uDD93",":free:");
        map.put("\uD83C\uDD96",":ng:");
        map.put("\uD83D\uDCF6",":signal_strength:");
        map.put("\uD83C\uDFA6",":cinema:");
        // Values such as :u6307: are used verbatim as shortcodes. Nothing in this class reads the
        // characters after the u, and unicode2String only treats a u preceded by a backslash as an
        // escape.
        map.put("\uD83C\uDE01",":koko:");
        map.put("\uD83C\uDE2F",":u6307:");
        map.put("\uD83C\uDE33",":u7a7a:");
        map.put("\uD83C\uDE35",":u6e80:");
        map.put("\uD83C\uDE34",":u5408:");
        map.put("\uD83C\uDE32",":u7981:");
        map.put("\uD83C\uDE50",":ideograph_advantage:");
        map.put("\uD83C\uDE39",":u5272:");
        map.put("\uD83C\uDE3A",":u55b6:");
        map.put("\uD83C\uDE36",":u6709:");
        map.put("\uD83C\uDE1A",":u7121:");
        map.put("\uD83D\uDEBB",":restroom:");
        map.put("\uD83D\uDEB9",":mens:");
        map.put("\uD83D\uDEBA",":womens:");
        map.put("\uD83D\uDEBC",":baby_symbol:");
        map.put("\uD83D\uDEBE",":wc:");
        map.put("\uD83D\uDEB0",":potable_water:");
        map.put("\uD83D\uDEAE",":put_litter_in_its_place:");
        map.put("\uD83C\uDD7F",":parking:");
        map.put("\u267F",":wheelchair:");
        map.put("\uD83D\uDEAD",":no_smoking:");
        map.put("\uD83C\uDE37",":u6708:");
        map.put("\uD83C\uDE38",":u7533:");
        map.put("\uD83C\uDE02",":sa:");
        map.put("\u24C2",":m:");
        map.put("\uD83D\uDEC2",":passport_control:");
        map.put("\uD83D\uDEC4",":baggage_claim:");
        map.put("\uD83D\uDEC5",":left_luggage:");
        map.put("\uD83D\uDEC3",":customs:");
        map.put("\uD83C\uDE51",":accept:");
        map.put("\u3299",":secret:");
        map.put("\u3297",":congratulations:");
        map.put("\uD83C\uDD91",":cl:");
        map.put("\uD83C\uDD98",":sos:");
        map.put("\uD83C\uDD94",":id:");
        map.put("\uD83D\uDEAB",":no_entry_sign:");
        map.put("\uD83D\uDD1E",":underage:");
        map.put("\uD83D\uDCF5",":no_mobile_phones:");
        map.put("\uD83D\uDEAF",":do_not_litter:");
        map.put("\uD83D\uDEB1",":non-potable_water:");
        map.put("\uD83D\uDEB3",":no_bicycles:");
        map.put("\uD83D\uDEB7",":no_pedestrians:");
        map.put("\uD83D\uDEB8",":children_crossing:");
        map.put("\u26D4",":no_entry:");
        map.put("\u2733",":eight_spoked_asterisk:");
        map.put("\u2747",":sparkle:");
        map.put("\u274E",":negative_squared_cross_mark:");
        map.put("\u2705",":white_check_mark:");
        map.put("\u2734",":eight_pointed_black_star:");
        map.put("\uD83D\uDC9F",":heart_decoration:");
        map.put("\uD83C\uDD9A",":vs:");
        map.put("\uD83D\uDCF3",":vibration_mode:");
        map.put("\uD83D\uDCF4",":mobile_phone_off:");
        map.put("\uD83C\uDD70",":a:");
        map.put("\uD83C\uDD71",":b:");
        map.put("\uD83C\uDD8E",":ab:");
        map.put("\uD83C\uDD7E",":o2:");
        map.put("\uD83D\uDCA0",":diamond_shape_with_a_dot_inside:");
        map.put("\u27BF",":loop:");
        map.put("\u267B",":recycle:");
        map.put("\u2648",":aries:");
        map.put("\u2649",":taurus:");
        map.put("\u264A",":gemini:");
        map.put("\u264B",":cancer:");
        map.put("\u264C",":leo:");
        map.put("\u264D",":virgo:");
        map.put("\u264E",":libra:");
        map.put("\u264F",":scorpius:");
        map.put("\u2650",":sagittarius:");
        map.put("\u2651",":capricorn:");
        map.put("\u2652",":aquarius:");
        map.put("\u2653",":pisces:");
        map.put("\u26CE",":ophiuchus:");
        map.put("\uD83D\uDD2F",":six_pointed_star:");
        map.put("\uD83C\uDFE7",":atm:");
        map.put("\uD83D\uDCB9",":chart:");
        map.put("\uD83D\uDCB2",":heavy_dollar_sign:");
        map.put("\uD83D\uDCB1",":currency_exchange:");
        map.put("\u00A9",":copyright:");
        map.put("\u00AE",":registered:");
        map.put("\u2122",":tm:");
        map.put("\u274C",":x:");
        map.put("\u203C",":bangbang:");
        map.put("\u2049",":interrobang:");
        map.put("\u2757",":heavy_exclamation_mark:");
        map.put("\u2753",":question:");
        map.put("\u2755",":grey_exclamation:");
        map.put("\u2754",":grey_question:");
        map.put("\u2B55",":o:");
        map.put("\uD83D\uDD1D",":top:");
        map.put("\uD83D\uDD1A",":end:");
        map.put("\uD83D\uDD19",":back:");
        map.put("\uD83D\uDD1B",":on:");
        map.put("\uD83D\uDD1C",":soon:");
        map.put("\uD83D\uDD03",":arrows_clockwise:");
        map.put("\uD83D\uDD5B",":clock12:");
        map.put("\uD83D\uDD67",":clock1230:");
        map.put("\uD83D\uDD50",":clock1:");
        map.put("\uD83D\uDD5C",":clock130:");
        map.put("\uD83D\uDD51",":clock2:");
        map.put("\uD83D\uDD5D",":clock230:");
        map.put("\uD83D\uDD52",":clock3:");
        map.put("\uD83D\uDD5E",":clock330:");
        map.put("\uD83D\uDD53",":clock4:");
        map.put("\uD83D\uDD5F",":clock430:");
        map.put("\uD83D\uDD54",":clock5:");
        map.put("\uD83D\uDD60",":clock530:");
        map.put("\uD83D\uDD55",":clock6:");
        map.put("\uD83D\uDD56",":clock7:");
        map.put("\uD83D\uDD57",":clock8:");
        map.put("\uD83D\uDD58",":clock9:");
        map.put("\uD83D\uDD59",":clock10:");
        map.put("\uD83D\uDD5A",":clock11:");
        map.put("\uD83D\uDD61",":clock630:");
        map.put("\uD83D\uDD62",":clock730:");
        map.put("\uD83D\uDD63",":clock830:");
        map.put("\uD83D\uDD64",":clock930:");
        map.put("\uD83D\uDD65",":clock1030:");
        map.put("\uD83D\uDD66",":clock1130:");
        map.put("\u2716",":heavy_multiplication_x:");
        map.put("\u2795",":heavy_plus_sign:");
        map.put("\u2796",":heavy_minus_sign:");
        map.put("\u2797",":heavy_division_sign:");
        // These four suit entries supply the English shortcodes that getEmojiKey rewrites its
        // Chinese suit names into. Renaming any of these values breaks that rewrite for the
        // matching suit, which would then return the empty string.
        map.put("\u2660",":spades:");
        map.put("\u2665",":hearts:");
        map.put("\u2663",":clubs:");
        map.put("\u2666",":diamonds:");
        map.put("\uD83D\uDCAE",":white_flower:");
        map.put("\uD83D\uDCAF",":100:");
        map.put("\u2714",":heavy_check_mark:");
        map.put("\u2611",":ballot_box_with_check:");
        map.put("\uD83D\uDD18",":radio_button:");
        map.put("\uD83D\uDD17",":link:");
        map.put("\u27B0",":curly_loop:");
        map.put("\u3030",":wavy_dash:");
        map.put("\u303D",":part_alternation_mark:");
        map.put("\uD83D\uDD31",":trident:");
        map.put("\u25FC",":black_medium_square:");
        map.put("\u25FB",":white_medium_square:");
        map.put("\u25FE",":black_medium_small_square:");
        map.put("\u25FD",":white_medium_small_square:");
        map.put("\u25AA",":black_small_square:");
        map.put("\u25AB",":white_small_square:");
        map.put("\uD83D\uDD3A",":small_red_triangle:");
        map.put("\uD83D\uDD32",":black_square_button:");
        map.put("\uD83D\uDD33",":white_square_button:");
        map.put("\u26AB",":black_circle:");
        map.put("\u26AA",":white_circle:");
        map.put("\uD83D\uDD34",":red_circle:");
        map.put("\uD83D\uDD35",":large_blue_circle:");
        map.put("\uD83D\uDD3B",":small_red_triangle_down:");
        map.put("\u2B1C",":white_large_square:");
        map.put("\u2B1B",":black_large_square:");
        map.put("\uD83D\uDD36",":large_orange_diamond:");
        map.put("\uD83D\uDD37",":large_blue_diamond:");
        map.put("\uD83D\uDD38",":small_orange_diamond:");
        map.put("\uD83D\uDD39",":small_blue_diamond:");

        // From here on, values are Chinese shortcodes. getEmojiKey looks them up directly without
        // rewriting, so callers must pass the exact text between the colons, and getEmojiValue
        // returns that text as it stands for these keys.
        map.put("\uD83E\uDDC0", ":奶酪:");
        map.put("\uD83C\uDFCB", ":举重:");
        map.put("\uD83C\uDFCC", ":打高尔夫:");
        map.put("\uD83C\uDFCF", ":板球:");
        map.put("\uD83C\uDFD2", ":冰球:");
        map.put("\uD83C\uDFD3", ":乒乓球:");
        map.put("\uD83C\uDFF8", ":羽毛球:");
        map.put("\uD83C\uDFF9", ":弓箭:");
        map.put("\uD83D\uDD4A", ":鸽子:");
        // This key is two chars, the symbol followed by one extra char, so only input carrying
        // both chars matches. The symbol char alone has no entry, and getEmojiValue returns null
        // for it.
        map.put("\u2639\uFE0F", ":向上撇嘴:");
        map.put("\uD83D\uDD75", ":侦探:");
        map.put("\uD83D\uDD76", ":墨镜:");
        map.put("\uD83D\uDD77", ":蜘蛛:");
        map.put("\uD83D\uDD78", ":蜘蛛网:");
        map.put("\uD83D\uDD90", ":五指:");
        map.put("\uD83D\uDD95", ":中指:");
        map.put("\uD83D\uDD96", ":中分手指:");
        map.put("\uD83D\uDDE3", ":人头说话:");
        // This key is a literal character in the source rather than an escape, as are several keys
        // further down. The compiler must read the file in an encoding that keeps these
        // characters, such as UTF-8; otherwise the key string will not hold the intended
        // character.
        map.put("☘", ":三叶草:");
        map.put("\uD83E\uDD10", ":拉链嘴:");
        map.put("\uD83E\uDD11", ":财迷:");
        map.put("\uD83E\uDD12", ":抽烟:");
        map.put("\uD83E\uDD13", ":眼镜兔牙:");
        map.put("\uD83E\uDD14", ":思考:");
        map.put("\uD83E\uDD15", ":头绑绷带:");
        map.put("\uD83E\uDD16", ":机器人头:");
        map.put("\uD83E\uDD17", ":双手微笑:");
        map.put("\uD83E\uDD18", ":兰花指:");
        map.put("\uD83C\uDF24", ":多云:");
        map.put("\uD83C\uDF25", ":多云转晴:");
        map.put("\uD83C\uDF26", ":晴转雨:");
        map.put("\uD83C\uDF27", ":下雨:");
        map.put("\uD83C\uDF28", ":下雪:");
        map.put("\uD83C\uDF29", ":闪电:");
        map.put("\uD83C\uDF2A", ":龙卷风:");
        map.put("\uD83C\uDF2B", ":烟雾:");
        map.put("\uD83C\uDF2D", ":热狗:");
        map.put("\uD83C\uDF2E", ":墨西哥卷:");
        map.put("\uD83C\uDF2F", ":春卷:");
        map.put("\uD83C\uDF36", ":辣椒:");
        map.put("\uD83D\uDE41", ":扁平嘴:");
        map.put("\uD83D\uDE42", ":微笑:");
        map.put("\uD83D\uDE44", ":白眼向上:");
        // Another literal-character key. The same source-encoding requirement noted above applies
        // here and to the following keys written without escapes.
        map.put("⛈", ":雷阵雨:");
        map.put("⛑", ":消防帽子:");
        map.put("\uD83D\uDC3F", ":松鼠:");
        map.put("\uD83D\uDC41", ":眼睛:");
        map.put("⛷", ":滑雪:");
        map.put("⛸", ":滑冰鞋:");
        map.put("⛹", ":打篮球:");
        map.put("\uD83C\uDF7F", ":爆米花:");
        map.put("\uD83E\uDD80", ":螃蟹:");
        map.put("\uD83E\uDD81", ":狮子:");
        map.put("\uD83E\uDD82", ":蝎子:");
        map.put("\uD83E\uDD83", ":火鸡:");
        // Adding an entry means one more put with a unique key. A key repeated in this method
        // replaces the earlier value without any error. A value repeated under two keys makes
        // getEmojiKey's answer depend on ArrayMap iteration order.
        map.put("\uD83E\uDD84", ":独角兽:");

    }
}
