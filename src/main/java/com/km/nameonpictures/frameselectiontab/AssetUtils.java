package com.km.nameonpictures.frameselectiontab;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Helpers for reading JSON text stored under the "templates" asset folder.
 */
public class AssetUtils {
    /**
     * Lines are joined with no separator, so line breaks are dropped. Returns null if the asset
     * cannot be opened or read.
     */
    public static String getTemplateData(Context context, String name) {
        String str;
        String str2 = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("templates/" + name)));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
            bufferedReader.close();
            str = stringBuilder.toString();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            return str2;
        }
    }

    /**
     * Returns only the ".txt" names directly under templates. The list is empty when there are
     * none or listing fails.
     */
    public static ArrayList<String> listTemplateFiles(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            String[] list = context.getAssets().list("templates");
            if (list.length > 0) {
                for (String str : list) {
                    if (str.endsWith(".txt")) {
                        arrayList.add(str);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
