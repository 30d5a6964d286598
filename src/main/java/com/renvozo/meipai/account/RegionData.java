package com.renvozo.meipai.account;

import java.util.HashMap;
import java.util.Map;

/**
 * Provinces and cities of China with their GB/T 2260 administrative division codes: a province is
 * its two-digit code (11..82), a prefecture-level city its four-digit code (4403 for 深圳); cities
 * directly under a province keep their six-digit county code (429004 for 仙桃). Names are short
 * (no 省/市 suffix), as the picker shows them and the geocoder looks them up.
 */
public class RegionData {

    /**
     * One line per province: code and name, then each city as the code digits after the province
     * code followed by its name.
     */
    private static final String[] TABLE = {
        "11北京 01北京",
        "12天津 01天津",
        "13河北 01石家庄 02唐山 03秦皇岛 04邯郸 05邢台 06保定 07张家口 08承德 09沧州 10廊坊 11衡水",
        "14山西 01太原 02大同 03阳泉 04长治 05晋城 06朔州 07晋中 08运城 09忻州 10临汾 11吕梁",
        "15内蒙古 01呼和浩特 02包头 03乌海 04赤峰 05通辽 06鄂尔多斯 07呼伦贝尔 08巴彦淖尔 09乌兰察布 22兴安盟 25锡林郭勒盟 29阿拉善盟",
        "21辽宁 01沈阳 02大连 03鞍山 04抚顺 05本溪 06丹东 07锦州 08营口 09阜新 10辽阳 11盘锦 12铁岭 13朝阳 14葫芦岛",
        "22吉林 01长春 02吉林 03四平 04辽源 05通化 06白山 07松原 08白城 24延边",
        "23黑龙江 01哈尔滨 02齐齐哈尔 03鸡西 04鹤岗 05双鸭山 06大庆 07伊春 08佳木斯 09七台河 10牡丹江 11黑河 12绥化 27大兴安岭",
        "31上海 01上海",
        "32江苏 01南京 02无锡 03徐州 04常州 05苏州 06南通 07连云港 08淮安 09盐城 10扬州 11镇江 12泰州 13宿迁",
        "33浙江 01杭州 02宁波 03温州 04嘉兴 05湖州 06绍兴 07金华 08衢州 09舟山 10台州 11丽水",
        "34安徽 01合肥 02芜湖 03蚌埠 04淮南 05马鞍山 06淮北 07铜陵 08安庆 10黄山 11滁州 12阜阳 13宿州 15六安 16亳州 17池州 18宣城",
        "35福建 01福州 02厦门 03莆田 04三明 05泉州 06漳州 07南平 08龙岩 09宁德",
        "36江西 01南昌 02景德镇 03萍乡 04九江 05新余 06鹰潭 07赣州 08吉安 09宜春 10抚州 11上饶",
        "37山东 01济南 02青岛 03淄博 04枣庄 05东营 06烟台 07潍坊 08济宁 09泰安 10威海 11日照 13临沂 14德州 15聊城 16滨州 17菏泽",
        "41河南 01郑州 02开封 03洛阳 04平顶山 05安阳 06鹤壁 07新乡 08焦作 09濮阳 10许昌 11漯河 12三门峡 13南阳 14商丘 15信阳 16周口 17驻马店 9001济源",
        "42湖北 01武汉 02黄石 03十堰 05宜昌 06襄阳 07鄂州 08荆门 09孝感 10荆州 11黄冈 12咸宁 13随州 28恩施 9004仙桃 9005潜江 9006天门 9021神农架",
        "43湖南 01长沙 02株洲 03湘潭 04衡阳 05邵阳 06岳阳 07常德 08张家界 09益阳 10郴州 11永州 12怀化 13娄底 31湘西",
        "44广东 01广州 02韶关 03深圳 04珠海 05汕头 06佛山 07江门 08湛江 09茂名 12肇庆 13惠州 14梅州 15汕尾 16河源 17阳江 18清远 19东莞 20中山 51潮州 52揭阳 53云浮",
        "45广西 01南宁 02柳州 03桂林 04梧州 05北海 06防城港 07钦州 08贵港 09玉林 10百色 11贺州 12河池 13来宾 14崇左",
        "46海南 01海口 02三亚 03三沙 04儋州 9001五指山 9002琼海 9005文昌 9006万宁 9007东方",
        "50重庆 01重庆",
        "51四川 01成都 03自贡 04攀枝花 05泸州 06德阳 07绵阳 08广元 09遂宁 10内江 11乐山 13南充 14眉山 15宜宾 16广安 17达州 18雅安 19巴中 20资阳 32阿坝 33甘孜 34凉山",
        "52贵州 01贵阳 02六盘水 03遵义 04安顺 05毕节 06铜仁 23黔西南 26黔东南 27黔南",
        "53云南 01昆明 03曲靖 04玉溪 05保山 06昭通 07丽江 08普洱 09临沧 23楚雄 25红河 26文山 28西双版纳 29大理 31德宏 33怒江 34迪庆",
        "54西藏 01拉萨 02日喀则 03昌都 04林芝 05山南 06那曲 25阿里",
        "61陕西 01西安 02铜川 03宝鸡 04咸阳 05渭南 06延安 07汉中 08榆林 09安康 10商洛",
        "62甘肃 01兰州 02嘉峪关 03金昌 04白银 05天水 06武威 07张掖 08平凉 09酒泉 10庆阳 11定西 12陇南 29临夏 30甘南",
        "63青海 01西宁 02海东 22海北 23黄南 25海南 26果洛 27玉树 28海西",
        "64宁夏 01银川 02石嘴山 03吴忠 04固原 05中卫",
        "65新疆 01乌鲁木齐 02克拉玛依 04吐鲁番 05哈密 23昌吉 27博尔塔拉 28巴音郭楞 29阿克苏 30克孜勒苏 31喀什 32和田 40伊犁 42塔城 43阿勒泰 9001石河子 9002阿拉尔 9003图木舒克 9004五家渠 9005北屯 9006铁门关 9007双河 9008可克达拉 9009昆玉 9010胡杨河 9011新星 9012白杨",
        "71台湾 01台湾",
        "81香港 01香港",
        "82澳门 01澳门"
    };

    private static final int[] provinceCodes = new int[TABLE.length];
    public static final String[] provinceNames = new String[TABLE.length];
    private static final int[][] cityCodes = new int[TABLE.length][];
    /** City names of each province, in the order of provinceNames. */
    public static final String[][] cityNames = new String[TABLE.length][];

    /** City name to city code, for names from the geocoder or the location cache. */
    public static final Map<String, String> cityNameToCode = new HashMap<String, String>();

    static {
        for (int i = 0; i < TABLE.length; i++) {
            String[] parts = TABLE[i].split(" ");
            provinceCodes[i] = Integer.parseInt(parts[0].substring(0, 2));
            provinceNames[i] = parts[0].substring(2);
            cityCodes[i] = new int[parts.length - 1];
            cityNames[i] = new String[parts.length - 1];
            for (int j = 1; j < parts.length; j++) {
                int digits = 0;
                while (Character.isDigit(parts[j].charAt(digits))) {
                    digits++;
                }
                int code = Integer.parseInt(parts[0].substring(0, 2) + parts[j].substring(0, digits));
                cityCodes[i][j - 1] = code;
                cityNames[i][j - 1] = parts[j].substring(digits);
                cityNameToCode.put(cityNames[i][j - 1], String.valueOf(code));
            }
        }
    }

    private static int indexOf(int[] codes, int code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Province and city names for the codes, or null when either code is unknown.
     */
    public static String[] getRegionParts(int province, int city) {
        int p = indexOf(provinceCodes, province);
        int c = p < 0 ? -1 : indexOf(cityCodes[p], city);
        return c < 0 ? null : new String[]{provinceNames[p], cityNames[p][c]};
    }

    /**
     * "广东 深圳" for the codes; the province alone when the city is unknown or bears the
     * province's name (北京); null for an unknown province.
     */
    public static String formatRegion(int province, int city) {
        int p = indexOf(provinceCodes, province);
        if (p < 0) {
            return null;
        }
        int c = indexOf(cityCodes[p], city);
        if (c < 0 || cityNames[p][c].equals(provinceNames[p])) {
            return provinceNames[p];
        }
        return provinceNames[p] + " " + cityNames[p][c];
    }

    /**
     * {province code, city code} for the names; -1 for a name not found.
     */
    public static int[] findRegionCodes(String province, String city) {
        int p = indexOf(provinceNames, province);
        int c = p < 0 ? -1 : indexOf(cityNames[p], city);
        return new int[]{p < 0 ? -1 : provinceCodes[p], c < 0 ? -1 : cityCodes[p][c]};
    }

    /** The region the picker opens on when the user has none. */
    public static String[] getDefaultRegion() {
        return new String[]{provinceNames[0], cityNames[0][0]};
    }
}
