/*
 * Turns JSON text from the assets into Category, Template and Sticker objects. getAssetPosters
 * reads one file whose "categories" array holds named groups of "posters". Each poster is parsed
 * by the same routine that getAssetTemplateList applies to every ".txt" template file. Every key
 * is optional: a missing key leaves the matching field null, or 0 for a sticker's rotation. Parse
 * errors are printed instead of thrown, so callers get back a list or object that may be empty or
 * partly filled.
 */
package com.km.nameonpictures.frameselectiontab;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
    public static ArrayList<Category> getAssetPosters(Context context, String str) {
        // Any read failure reaches parsePosterData as a null string.
        return parsePosterData(AssetUtils.getTemplateData(context, str));
    }

    /**
     * Each ".txt" file in the templates folder becomes one Template, in the order the asset
     * manager lists them. A file that can't be read or parsed still adds an empty or partly filled
     * Template, so the result has one entry per file.
     */
    public static ArrayList<Template> getAssetTemplateList(Context context) {
        ArrayList<String> listTemplateFiles = AssetUtils.listTemplateFiles(context);
        ArrayList<Template> arrayList = new ArrayList<>();
        Iterator<String> it = listTemplateFiles.iterator();
        while (it.hasNext()) {
            arrayList.add(parseTemplateData(AssetUtils.getTemplateData(context, it.next())));
        }
        return arrayList;
    }

    public static ArrayList<Category> parsePosterData(String str) {
        ArrayList<Category> arrayList = new ArrayList<>();
        try {
            // One catch covers the whole parse, so an error partway through, such as a category
            // entry that is not an object, stops the loop and returns the categories collected so
            // far.
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("categories")) {
                JSONArray jSONArray = jSONObject.getJSONArray("categories");
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    Category category = new Category();
                    if (jSONObject2.has("name")) {
                        category.name = jSONObject2.getString("name");
                    }
                    if (jSONObject2.has("posters")) {
                        JSONArray jSONArray2 = jSONObject2.getJSONArray("posters");
                        ArrayList<Template> arrayList2 = new ArrayList<>();
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            // Each poster object is turned back into a string and parsed again, so
                            // posters and standalone template files share parseTemplateData.
                            arrayList2.add(parseTemplateData(jSONArray2.getJSONObject(i2).toString()));
                        }
                        // Without a "posters" key, templates stays null, and it is handed as-is to
                        // the grid's adapter.
                        category.templates = arrayList2;
                    }
                    arrayList.add(category);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static Template parseTemplateData(String str) {
        Template template = new Template();
        try {
            // getString converts non-string values to text, so a numeric angle 45 is stored as
            // "45".
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("bg_path")) {
                template.bg_path = jSONObject.getString("bg_path");
            }
            if (jSONObject.has("bg_preview")) {
                template.bg_preview = jSONObject.getString("bg_preview");
            }
            if (jSONObject.has("position1")) {
                template.position1 = jSONObject.getString("position1");
            }
            if (jSONObject.has("position2")) {
                template.position2 = jSONObject.getString("position2");
            }
            // The JSON keys "angle1" and "angle2" fill the rotation1 and rotation2 fields.
            if (jSONObject.has("angle1")) {
                template.rotation1 = jSONObject.getString("angle1");
            }
            if (jSONObject.has("angle2")) {
                template.rotation2 = jSONObject.getString("angle2");
            }
            if (jSONObject.has("stickerlist")) {
                JSONArray jSONArray = jSONObject.getJSONArray("stickerlist");
                ArrayList<Sticker> arrayList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    Sticker sticker = new Sticker();
                    // The inner try isolates each sticker: a bad entry is printed and left out,
                    // because the add comes last, and later stickers are still parsed.
                    try {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        if (jSONObject2.has("type")) {
                            sticker.type = jSONObject2.getString("type");
                        }
                        if (jSONObject2.has("content")) {
                            sticker.content = jSONObject2.getString("content");
                        }
                        if (jSONObject2.has("font")) {
                            sticker.font = jSONObject2.getString("font");
                        }
                        if (jSONObject2.has("font_size")) {
                            sticker.font_size = jSONObject2.getString("font_size");
                        }
                        if (jSONObject2.has("font_color")) {
                            sticker.font_color = jSONObject2.getString("font_color");
                        }
                        if (jSONObject2.has("rotation")) {
                            // getDouble also accepts a numeric string such as "30.5"; the value is
                            // narrowed to float.
                            sticker.rotation = (float) jSONObject2.getDouble("rotation");
                        }
                        if (jSONObject2.has("position")) {
                            sticker.position = jSONObject2.getString("position");
                        }
                        if (jSONObject2.has("path")) {
                            sticker.path = jSONObject2.getString("path");
                        }
                        if (jSONObject2.has("center")) {
                            sticker.centerPosition = jSONObject2.getString("center");
                        }
                        arrayList.add(sticker);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                template.stickerlist = arrayList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fields read before the error stay set and later ones stay null.
            return template;
        }
        return template;
    }
}
