/*
 * Reads text files from the app's bundled "templates" asset folder. One method returns a file's
 * whole content as a single string, and the other lists which files in that folder end in ".txt".
 * Errors are printed and turned into a null string or an empty list rather than thrown, so callers
 * must cope with those fallback values.
 */
package com.km.nameonpictures.frameselectiontab;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetUtils {
    public static String getTemplateData(Context context, String name) {
        try {
            // The name is resolved under "templates/", so callers pass only the file name, such as
            // "posters.txt".
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("templates/" + name)));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line terminators and nothing is appended back, so the lines of a
                // file are joined with no separator.
                stringBuilder.append(readLine);
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers such as ResponseParser pass this null straight on to JSON parsing.
            return null;
        }
    }

    public static ArrayList<String> listTemplateFiles(Context context) {
        ArrayList<String> templateFiles = new ArrayList<>();
        try {
            String[] fileNames = context.getAssets().list("templates");
            if (fileNames.length > 0) {
                for (String fileName : fileNames) {
                    // The match is case-sensitive, so a name ending in ".TXT" is skipped.
                    if (fileName.endsWith(".txt")) {
                        templateFiles.add(fileName);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return templateFiles;
    }
}
