/*
 * Parses one comma-separated line into six longs and two strings. A line needs at least eight
 * fields, and each of the first six must parse as a long once spaces are removed; otherwise every
 * number is 0 and both strings are empty. Fields past the eighth are ignored. For example, "1,
 * 2,3,4,0,5, AdMob ,Key" gives 1, 2, 3, 4, 1, 5, "admob" and "Key".
 */
package com.lanrero.roadpicture.wallpapers;

public class AdRecord {
    long firstNumber, secondNumber, thirdNumber, fourthNumber, fifthNumber, sixthNumber;
    String seventhText, eighthText;

    public AdRecord(String values){
        String[] entries = values.split(",");
        if(entries.length > 7){

            // The first six fields must all be numbers; any other record is rejected.
            if(isNumeric(entries[0].replace(" ","")) && isNumeric(entries[1].replace(" ","")) && isNumeric(entries[2].replace(" ","")) && isNumeric(entries[3].replace(" ","")) && isNumeric(entries[4].replace(" ","")) && isNumeric(entries[5].replace(" ",""))){
                firstNumber = Long.parseLong(entries[0].replace(" ",""));
                secondNumber = Long.parseLong(entries[1].replace(" ",""));
                thirdNumber = Long.parseLong(entries[2].replace(" ",""));
                fourthNumber = Long.parseLong(entries[3].replace(" ",""));
                fifthNumber = Long.parseLong(entries[4].replace(" ",""));
                // Only a valid record is raised to at least 1. A rejected record keeps 0 here.
                if(fifthNumber < 1){
                    fifthNumber =1;
                }
                sixthNumber = Long.parseLong(entries[5].replace(" ",""));
                // Only spaces are removed. The seventh field is lower-cased and the eighth keeps
                // its case.
                seventhText = entries[6].replace(" ","").toLowerCase();
                eighthText = entries[7].replace(" ","");
            }else{
                firstNumber = 0;
                secondNumber = 0;
                thirdNumber = 0;
                fourthNumber = 0;
                fifthNumber = 0;
                sixthNumber = 0;
                seventhText = "";
                eighthText = "";

            }

        }else{
            firstNumber = 0;
            secondNumber = 0;
            thirdNumber = 0;
            fourthNumber = 0;
            fifthNumber = 0;
            sixthNumber = 0;
            seventhText = "";
            eighthText = "";
        }
    }

    /**
     * Long.parseLong accepts a leading sign but not tabs or other whitespace, so only plain spaces
     * are tolerated by the callers' replace.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
