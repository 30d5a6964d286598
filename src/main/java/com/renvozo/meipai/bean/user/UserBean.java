/*
 * Models a user profile: identity, counters, relationship flags such as following and blocking,
 * birthday, gender, linked QQ and weibo accounts, and interests. Besides plain accessors it
 * derives display values: comma-joined avatar and interest ids, interest names, an age from the
 * yyyy-MM-dd birthday through turn2Age, a star sign, a gender label, and an emoji spannable of the
 * screen name that is cached in a field. equals calls every public get* and is* method on both
 * objects by reflection, so any new public no-argument getter also becomes part of equality.
 * FanTypeUser extends this class.
 */
package com.renvozo.meipai.bean.user;

import android.text.TextUtils;

import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.util.debug.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserBean extends BaseBean {
    public static final String GENDER_FEMALE = "f";
    public static final String GENDER_MALE = "m";
    public static final String GENDER_MALE_SCREEN = "男";
    public static final String GENDER_FEMALE_SCREEN = "女";

    private long _id;
    private ArrayList<AvatarBean> avatars; // avarta 集合
    private String avatar = null; // 头像
    private String birthday; // 格式 yyyy-MM-dd
    private boolean blocked_by;// 他是否拉黑我
    private boolean blocking;// 我是否拉黑了他
    private long blocking_at;
    /**
     * Counters and ids start at -1 rather than 0, so an unset value differs from a real zero
     * count.
     */
    private int cities_count = -1; // 照片到过的城市数
    private int city = -1;
    private String created_at; // 注册时间

    private String description = null;
    private ExternalPlatforms external_platforms = null;
    private long following_at;
    private boolean followed_by;
    private int followers_count = -1; // 粉丝数
    private boolean following;
    private int friends_count = -1; // 好友数
    private String gender = null;
    private long id = -1;
    private int industry = -1;

    private boolean is_daren;

    private boolean is_weibo_binded;
    /**
     * Cache filled by both readScreenName_spannable overloads and shared between them.
     * setScreen_name does not clear it, so once it is built it keeps the text it was built from.
     */
    private SpannableStringBuilderSer screen_name_spannable;
    private String location;

    private int photos_count = -1;
    private int province = -1;

    private String profession;

    private String school;
    private String screen_name = null;// 昵称
    private ExternalPlatformUser weibo_user_info;
    private ArrayList<InterestBean> interests;
    private boolean verified = false;

    /**
     * Compares all public no-arg getters ("get*" except getClass, and "is*") by reflection.
     */
    @Override
    public boolean equals(Object o) {
        // Stays false unless the loop below runs to the end; any break or caught exception leaves
        // it false.
        boolean isEqual = false;
        if (o instanceof UserBean) {
            try {
                boolean isFliedPremitiveNull;
                boolean isOFliedPremitiveNull;
                // getMethods returns public methods only, inherited ones included, in no
                // guaranteed order. The order only decides which mismatch stops the loop, not the
                // result.
                Method methods[] = getClass().getMethods();
                int i = 0;
                try {
                    for (; i < methods.length; i++) {
                        String mn = methods[i].getName();
                        // Getters are picked by name: get* except getClass, and is*. This takes in
                        // derived methods such as getAvatarIDs, getQQName, isBindQQ and
                        // is_weibo_binded, while the got* methods and readScreenName_spannable
                        // fall outside it. Each is invoked with no arguments, so a matching method
                        // that needs arguments throws IllegalArgumentException and equals returns
                        // false.
                        if (!TextUtils.isEmpty(mn) && ((mn.startsWith("get") && !mn.equals("getClass")) || mn.startsWith("is"))) {
                            Object field = methods[i].invoke(this);
                            Object oField = methods[i].invoke(o);
                            isFliedPremitiveNull = field == null;
                            isOFliedPremitiveNull = oField == null;
                            // Exactly one side null means not equal. Primitive results come back
                            // boxed and never null, so this only fires for object-valued getters
                            // such as getAvatar or getAvatars.
                            if ((isFliedPremitiveNull || isOFliedPremitiveNull) && !(isFliedPremitiveNull && isOFliedPremitiveNull)) {
                                break;
                            } else if (isFliedPremitiveNull || isOFliedPremitiveNull || field.equals(oField)) {
                                // both null or equal: keep comparing
                            } else {
                                break;
                            }
                        }
                    }
                    // i reaches methods.length only when nothing broke out of the loop, meaning
                    // every selected getter gave equal values or null on both sides.
                    isEqual = i >= methods.length;
                } catch (IllegalAccessException e) {
                } catch (IllegalArgumentException e) {
                } catch (InvocationTargetException e) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isEqual;
    }

    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * Joins the ids of the non-null avatars with commas, so ids 3 and 7 give "3,7", and drops the
     * trailing comma. Returns null when the list is null or empty, and an empty string when every
     * entry is null.
     */
    public String getAvatarIDs() {
        String aIDs = null;
        if (avatars != null && avatars.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (AvatarBean a : avatars) {
                if (a != null) {
                    builder.append(a.getId()).append(",");
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            aIDs = builder.toString();
        }
        return aIDs;
    }

    /**
     * @return the avatars
     */
    public ArrayList<AvatarBean> getAvatars() {
        return avatars;
    }

    /**
     * @return the birthday
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * @return the blocking_at
     */
    public long getBlocking_at() {
        return blocking_at;
    }

    /**
     * @return the cities_count
     */
    public int getCities_count() {
        return cities_count;
    }

    /**
     * @return the city
     */
    public int getCity() {
        return city;
    }

    /**
     * @return the created_at
     */
    public String getCreated_at() {
        return created_at;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the external_platforms
     */
    public ExternalPlatforms getExternal_platforms() {
        return external_platforms;
    }

    /**
     * @return the followers_count
     */
    public int getFollowers_count() {
        return followers_count;
    }

    public long getFollowing_at() {
        return following_at;
    }

    /**
     * @return the friends_count
     */
    public int getFriends_count() {
        return friends_count;
    }

    /**
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the industry
     */
    public int getIndustry() {
        return industry;
    }

    /**
     * Same comma join for interest ids, but it starts from an empty string, so a null list gives
     * "" rather than null.
     */
    public String getInterestIDs() {
        String iID = "";
        if (interests != null) {
            StringBuilder builder = new StringBuilder();
            for (InterestBean a : interests) {
                if (a != null) {
                    builder.append(a.getId()).append(",");
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            iID = builder.toString();
        }
        return iID;
    }

    public ArrayList<InterestBean> getInterests() {
        return interests;
    }

    /**
     * Joins interest names with commas. Returns null both for a null list and when no non-null
     * entry was added, never an empty string.
     */
    public String getInterestsStr() {
        if (getInterests() != null) {
            StringBuilder builder = new StringBuilder();
            for (InterestBean a : getInterests()) {
                if (a != null) {
                    builder.append(a.getName()).append(",");
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            }
        }
        return null;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return the photos_count
     */
    public int getPhotos_count() {
        return photos_count;
    }

    /**
     * @return the profession
     */
    public String getProfession() {
        return profession;
    }

    /**
     * @return the province
     */
    public int getProvince() {
        return province;
    }

    /**
     * isBindQQ has already checked external_platforms and its qq entry for null, so the chained
     * call does not hit a null there; unbound users get an empty string.
     */
    public String getQQName() {
        return isBindQQ() ? getExternal_platforms().getQq().getScreen_name() : "";
    }

    /**
     * @return the school
     */
    public String getSchool() {
        return school;
    }

    /**
     * @return the screen_name
     */
    public String getScreen_name() {
        return screen_name;
    }

    /**
     * Weibo counterpart of getQQName, guarded the same way by isBindWeibo.
     */
    public String getWeiboName() {
        return isBindWeibo() ? getExternal_platforms().getWeibo().getScreen_name() : "";
    }

    /**
     * @return the weibo_user_info
     */
    public ExternalPlatformUser getWeibo_user_info() {
        return weibo_user_info;
    }

    /**
     * @return the _id
     */
    public long get_id() {
        return _id;
    }

    /**
     * Parses birthday as yyyy-MM-dd and hands the Date to turn2Age. Returns null for an empty
     * birthday, or after a ParseException, which is logged through Debug.
     */
    public String gotAge() {
        String age = null;
        if (!TextUtils.isEmpty(birthday)) {
            // SimpleDateFormat is lenient by default, so an out-of-range part such as month 13
            // rolls over instead of failing.
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            try {
                age = String.valueOf(turn2Age(dateFormater.parse(birthday)));
            } catch (ParseException e) {
                Debug.logException(e);
            }
        }
        return age;
    }

    public String gotConstellation() {
        String cons = null;
        String birthday = getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // Month is taken from characters 5-6 and day from 8-9 of a yyyy-MM-dd birthday, so a
            // shorter or non-numeric string throws instead of giving null.
            Integer month = Integer.valueOf(birthday.substring(5, 7));
            Integer day = Integer.valueOf(birthday.substring(8, 10));
            // first day of the later sign in each month
            Integer dd[] = new Integer[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
            // Each name in scon is two characters long, so ix is a start index: month m maps to
            // index 2m, stepping back one sign when day is before dd[m-1]. For example, month 3
            // day 25 gives 6, the fourth name; month 1 day 10 gives 0; month 12 day 25 gives 24,
            // which is why the first name appears again at the end.
            Integer ix = (month) * 2 - (day >= dd[month - 1] ? 0 : 2);
            String scon = "魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
            cons = scon.substring(ix, ix + 2) + "座";
        }
        return cons;
    }

    /**
     * Maps the stored code "m" or "f" to its display label; any other value, null included, gives
     * null.
     */
    public String gotGenderScreen() {
        if (GENDER_MALE.equals(getGender())) {
            return GENDER_MALE_SCREEN;
        } else if (GENDER_FEMALE.equals(getGender())) {
            return GENDER_FEMALE_SCREEN;
        } else {
            return null;
        }
    }

    /**
     * Bound means a qq ExternalPlatformUser exists with a non-empty id, the same test as
     * ExternalPlatformUser.checklegal. The is_weibo_binded field plays no part in this check or in
     * isBindWeibo.
     */
    public boolean isBindQQ() {
        return getExternal_platforms() != null && getExternal_platforms().getQq() != null && !TextUtils.isEmpty(getExternal_platforms().getQq().getId());
    }

    public boolean isBindWeibo() {
        return getExternal_platforms() != null && getExternal_platforms().getWeibo() != null && !TextUtils.isEmpty(getExternal_platforms().getWeibo().getId());
    }

    /**
     * @return the blocked_by
     */
    public boolean isBlocked_by() {
        return blocked_by;
    }

    /**
     * @return the blocking
     */
    public boolean isBlocking() {
        return blocking;
    }

    /**
     * @return the is_daren
     */
    public boolean isDaren() {
        return is_daren;
    }

    /**
     * @return the followed_by
     */
    public boolean isFollowed_by() {
        return followed_by;
    }

    /**
     * @return the following
     */
    public boolean isFollowing() {
        return following;
    }

    /**
     * @return the verified
     */
    public boolean isVerified() {
        return verified;
    }

    /**
     * @return the is_weibo_binded
     */
    public boolean is_weibo_binded() {
        return is_weibo_binded;
    }

    /**
     * Builds the emoji spannable once, at 1.1 times sizePixels truncated to int (20 gives 22), and
     * returns the cached object after that. A null or empty cache is rebuilt, so an empty screen
     * name is rebuilt on every call.
     */
    public SpannableStringBuilderSer readScreenName_spannable(float sizePixels) {
        if (TextUtils.isEmpty(screen_name_spannable)) {
            this.screen_name_spannable = (SpannableStringBuilderSer) EmojiParser.buildEmojiSpannable(this.screen_name,
                    (int) (sizePixels * 1.1f));
        }
        return screen_name_spannable;
    }

    /**
     * Shares the cache with the one-argument overload, so hasColon only matters on the first
     * build. After a build without the colon, passing true still returns text without it, and the
     * same holds the other way round.
     */
    public SpannableStringBuilderSer readScreenName_spannable(boolean hasColon, float sizePixels) {
        if (TextUtils.isEmpty(screen_name_spannable)) {
            if (hasColon) {
                // String concatenation turns a null screen_name into the text "null:".
                this.screen_name_spannable = (SpannableStringBuilderSer) EmojiParser.buildEmojiSpannable(this.screen_name + ":",
                        (int) (sizePixels * 1.1f));
            } else {
                this.screen_name_spannable = (SpannableStringBuilderSer) EmojiParser.buildEmojiSpannable(this.screen_name,
                        (int) (sizePixels * 1.1f));
            }
        }
        return screen_name_spannable;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @param avatars the avatars to set
     */
    public void setAvatars(ArrayList<AvatarBean> avatars) {
        this.avatars = avatars;
    }

    /**
     * @param birthday the birthday to set
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * @param blocked_by the blocked_by to set
     */
    public void setBlocked_by(boolean blocked_by) {
        this.blocked_by = blocked_by;
    }

    /**
     * @param blocking the blocking to set
     */
    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    /**
     * @param blocking_at the blocking_at to set
     */
    public void setBlocking_at(long blocking_at) {
        this.blocking_at = blocking_at;
    }

    /**
     * @param cities_count the cities_count to set
     */
    public void setCities_count(int cities_count) {
        this.cities_count = cities_count;
    }

    /**
     * @param city the city to set
     */
    public void setCity(int city) {
        this.city = city;
    }

    /**
     * @param created_at the created_at to set
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * @param is_daren the is_daren to set
     */
    public void setDaren(boolean is_daren) {
        this.is_daren = is_daren;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param external_platforms the external_platforms to set
     */
    public void setExternal_platforms(ExternalPlatforms external_platforms) {
        this.external_platforms = external_platforms;
    }

    public void setFollowed_by(boolean followed_by) {
        this.followed_by = followed_by;
    }

    /**
     * @param followers_count the followers_count to set
     */
    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    /**
     * @param following the following to set
     */
    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setFollowing_at(long following_at) {
        this.following_at = following_at;
    }

    /**
     * @param friends_count the friends_count to set
     */
    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    /**
     * @param gender the gender to set
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param industry the industry to set
     */
    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public void setInterests(ArrayList<InterestBean> interests) {
        this.interests = interests;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @param photos_count the photos_count to set
     */
    public void setPhotos_count(int photos_count) {
        this.photos_count = photos_count;
    }

    /**
     * @param profession the profession to set
     */
    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * @param province the province to set
     */
    public void setProvince(int province) {
        this.province = province;
    }

    /**
     * @param school the school to set
     */
    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * @param screen_name the screen_name to set
     */
    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    /**
     * @param verified the verified to set
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * @param weibo_user_info the weibo_user_info to set
     */
    public void setWeibo_user_info(ExternalPlatformUser weibo_user_info) {
        this.weibo_user_info = weibo_user_info;
    }

    /**
     * @param _id the _id to set
     */
    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * @param is_weibo_binded the is_weibo_binded to set
     */
    public void set_is_weibo_binded(boolean is_weibo_binded) {
        this.is_weibo_binded = is_weibo_binded;
    }

    /**
     * Returns the whole years between d and now, using the default Calendar; a d later than now
     * gives 0.
     */
    public int turn2Age(Date d) {
        // The local birthday hides the String field and holds the day of the month.
        int birthyear = 0, birthmonth = 0, birthday = 0, age = 0;
        Calendar c = Calendar.getInstance();
        if (c.getTime().before(d))
            return 0;
        int nowyear = c.get(Calendar.YEAR);
        int nowmonth = c.get(Calendar.MONTH) + 1;
        int nowday = c.get(Calendar.DATE);
        // c is switched to the birth date only after the current year, month and day have been
        // read from it.
        c.setTime(d);
        birthyear = c.get(Calendar.YEAR);
        birthmonth = c.get(Calendar.MONTH) + 1;
        birthday = c.get(Calendar.DATE);
        age = nowyear - birthyear;
        // Age drops by one when this year's birthday has not yet come: an earlier month, or the
        // same month with an earlier day. For example, a year difference of 24 in the same month,
        // with today as day 10 and the birthday on day 11, gives 23.
        if (nowmonth <= birthmonth) {
            if (nowmonth == birthmonth) {
                if (nowday < birthday) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
}
