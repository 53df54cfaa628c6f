/*
 * Orders employees by the first character of their FirstLetters string. An empty string or a first
 * character that is not a letter counts as '#', so all such entries compare equal and group
 * together.
 */
package com.ixlevel.checkin.letterlist;

import com.ixlevel.checkin.entity.Employee;

import java.util.Comparator;

public class FirstLetterComparator implements Comparator<Employee> {

    @Override
    public int compare(Employee firstLetters1, Employee firstLetters2) {
        String firstLetters1Str = firstLetters1.FirstLetters;
        String firstLetters2Str = firstLetters2.FirstLetters;
        char a = firstLetters1Str.length() > 0 ? firstLetters1Str.charAt(0) : '#';
        char b = firstLetters2Str.length() > 0 ? firstLetters2Str.charAt(0) : '#';
        if (!Character.isLetter(a))
            a = '#';
        if (!Character.isLetter(b))
            b = '#';
        // '#' (35) is below 'A' (65) and every other letter, so the '#' group sorts first. Only
        // the first character is compared, so "Bo" and "Bx" tie at 0, and 'B' minus 'A' gives 1.
        return a - b;
    }
}
