/*
 * Builds a new list of selectable languages on every call, in a fixed order: the system setting
 * with code auto, then zh-CN, zh-TW and en-GB. Each LanguageModel carries a display label in
 * mChinese and a code in mCode. Callers may change the returned list without affecting later
 * calls.
 */
package com.alsator.wifiwork_android;

import com.alsator.wifiwork_android.model.LanguageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的语言
 */
public class LanguageList {
    public static List getLanguages() {
        LanguageModel model1 = new LanguageModel();
        model1.mChinese = "系统";
        model1.mCode = "auto";

        LanguageModel model2 = new LanguageModel();
        model2.mChinese = "简体中文";
        model2.mCode = "zh-CN";

        LanguageModel model3 = new LanguageModel();
        model3.mChinese = "繁体中文";
        model3.mCode = "zh-TW";

        LanguageModel model4 = new LanguageModel();
        model4.mChinese = "English";
        model4.mCode = "en-GB";

        List list = new ArrayList();
        list.add(model1);
        list.add(model2);
        list.add(model3);
        list.add(model4);

        return list;
    }
}
