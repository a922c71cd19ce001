/*
 * Replaces the app's dynamic launcher shortcuts with four fixed entries: search, cart list, buy
 * list and my account. setDynamicShortcuts clears the existing dynamic shortcuts first, so
 * repeated calls leave the same set. Each entry opens MainActivity through createShortcutIntent,
 * whose data uri is the shortcut id and whose type is "shortcut". The application context is used
 * throughout, so no activity is needed.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.alroza.android.rutengoods.rutenbid.MainActivity;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shortcuts 動態執行捷徑設定工具類
 */

public abstract class Shortcuts {

    public static void setDynamicShortcuts() {
        Context mContext = AlrozaApplication.getContext();

        // Removing first means a shortcut id no longer added below does not linger from an earlier
        // call.
        ShortcutManagerCompat.removeAllDynamicShortcuts(mContext);

        ArrayList<ShortcutInfoCompat> mShortcutList = new ArrayList<>();

        // The same string is both the shortcut id and the intent's data uri, so renaming one
        // without the other changes what MainActivity receives.
        ShortcutInfoCompat searchGoodsShortcutInfo = new ShortcutInfoCompat
                .Builder(mContext, "Search")
                .setShortLabel(mContext.getString(R.string.search_goods_shortcut_short_label))
                .setIcon(IconCompat.createWithResource(mContext, R.drawable.ic_shortcut_search))
                .setIntent(createShortcutIntent("Search"))
                .build();

        ShortcutInfoCompat buyListShortcutInfo = new ShortcutInfoCompat
                .Builder(mContext, "BuyList")
                .setShortLabel(mContext.getString(R.string.buy_list_shortcut_short_label))
                .setIcon(IconCompat.createWithResource(mContext, R.drawable.ic_shortcut_buy_list))
                .setIntent(createShortcutIntent("BuyList"))
                .build();

        ShortcutInfoCompat cartListShortcutInfo = new ShortcutInfoCompat
                .Builder(mContext, "CartList")
                .setShortLabel(mContext.getString(R.string.cart_list_shortcut_short_label))
                .setIcon(IconCompat.createWithResource(mContext, R.drawable.ic_shortcut_cart_list))
                .setIntent(createShortcutIntent("CartList"))
                .build();

        ShortcutInfoCompat myAccountInfo = new ShortcutInfoCompat
                .Builder(mContext, "MyAccount")
                .setShortLabel(mContext.getString(R.string.my_account_shortcut_short_label))
                .setIcon(IconCompat.createWithResource(mContext, R.drawable.ic_shortcut_my_account))
                .setIntent(createShortcutIntent("MyAccount"))
                .build();

        // The shortcuts are passed in this order, with cart before buy list. No rank is set on any
        // of them.
        mShortcutList.addAll(Arrays.asList(searchGoodsShortcutInfo, cartListShortcutInfo, buyListShortcutInfo, myAccountInfo));

        ShortcutManagerCompat.addDynamicShortcuts(AlrozaApplication.getContext(), mShortcutList);
    }

    private static Intent createShortcutIntent(String shortcutName) {
        Intent intent = new Intent(AlrozaApplication.getContext(), MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse of a bare name such as "Search" gives a uri with no scheme. setDataAndType
        // sets data and type together, because setData or setType alone clears the other.
        intent.setDataAndType(Uri.parse(shortcutName), "shortcut");

        return intent;
    }
}
