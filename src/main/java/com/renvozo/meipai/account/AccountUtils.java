/*
 * Static helpers for account screens: zero-padded pair formatting, joining avatar ids into a comma
 * list, and checks on profiles, nicknames, avatar visibility and passwords. The methods keep no
 * state, and joinAvatarIds yields the comma form that UserAPI.reorderAvatars takes.
 */
package com.renvozo.meipai.account;

import android.text.TextUtils;

import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.fragment.setttings.SetState;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.util.StringUtils;
import com.renvozo.util.text.NumberPadder;

import java.util.ArrayList;

public class AccountUtils {

    /**
     * Pads each value below 10 with one leading zero, so (9, 30, ":") gives "09:30" and (12, 5,
     * "-") gives "12-05".
     */
    public static String formatPair(int a, int b, String split) {
        String sa = a + "";
        String sb = b + "";
        return (a < 10 ? "0" + a : sa) + split + (b < 10 ? "0" + b : sb);
    }

    public static String joinAvatarIds(ArrayList<AvatarBean> avatars) {

        // Stays null for a null or empty list, so callers get null rather than an empty string
        // there.
        String ids = null;

        if (avatars != null && avatars.size() != 0) {

            StringBuilder sb = new StringBuilder();

            for (AvatarBean avatar : avatars) {
                // Null entries are skipped, and a list holding only nulls yields an empty string.
                if (avatar == null)
                    continue;

                sb.append(avatar.getId());
                sb.append(",");
            }

            // Drops the trailing comma, so ids 3 and 7 become "3,7".
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            ids = sb.toString();
        }

        return ids;
    }

    public static boolean isProfileEmpty(UserBean user) {

        // user must not be null. Only the first avatar is checked below, so a first id of zero or
        // less counts as no avatar even when later ones exist.
        final String area = RegionData.formatRegion(user.getProvince(), user.getCity());

        // 描述没有，地区没有，生日没有，头像没有，
        return (TextUtils.isEmpty(user.getDescription())
                && TextUtils.isEmpty(area)
                && TextUtils.isEmpty(user.getBirthday())
                && ((user.getAvatars() == null || user.getAvatars().size() <= 0) || (user
                        .getAvatars().get(0).getId() <= 0)));
    }

    /**
     * 昵称是否合法
     */
    public static boolean isValidNickname(String nickName) {

        boolean isValid;

        if (TextUtils.isEmpty(nickName) || nickName.startsWith(" ") || nickName.endsWith(" ")) {
            isValid = false;

        } else {

            // The checks below run on the text after EmojiParser's placeholder round trip, not on
            // the raw input.
            nickName = EmojiParser.replaceSpansWithText(EmojiParser
                    .buildPlaceholderSpannable(nickName));

            // A trimmed length under 4 fails first, and only then must NumberPadder.countLength
            // fall between 2 and 10 inclusive.
            if (nickName.trim().length() < 4) {
                isValid = false;

            } else {

                long strLen = NumberPadder.countLength(nickName);

                if (strLen < 2 || strLen > 10) {
                    isValid = false;

                } else {

                    // Any '@', ASCII ':', full-width '：' or space anywhere makes the name invalid,
                    // so inner spaces fail too.
                    String regex = "@|:|：| ";
                    isValid = !StringUtils.containsMatch(nickName, regex);
                }
            }
        }

        return isValid;
    }

    /**
     * 是否显示所有的头像
     *
     * @return true显示所有的头像
     */
    public static boolean isShowAllAvatars(UserBean user) {

        boolean result = false;

        // A non-null but empty avatars list still passes the middle test, and a null privacy
        // setting gives false.
        if (user != null
                && (!TextUtils.isEmpty(user.getAvatar()) || user.getAvatars() != null)
                && "all".equals(SetState.getInstance().getPrivacyVisible())) {
            result = true;
        }

        return result;
    }

    public static boolean isValidPassword(String password) {
        // String.matches needs the whole string to match, so "Abc123" passes while "abc12" and
        // "abc_123" fail. password must not be null.
        String regex = "[A-Z0-9a-z]{6,16}";
        return password.matches(regex);
    }

}
