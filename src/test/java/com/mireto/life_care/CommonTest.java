/*
 * Checks that Common.validateName accepts names made of letters (accented ones included), spaces,
 * dots, apostrophes and hyphens, and rejects the empty string, digits, underscores and other
 * symbols.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mireto.life_care.general.Common;

import org.junit.Test;

public class CommonTest {

    @Test
    public void validateNameTakesLettersSpacesDotsApostrophesAndHyphensOnly() {
        Common common = new Common(null);
        for (String name : new String[]{"Rita Sen", "Dr. A. K. D'Souza-Roy", "Zoë Ångström"}) {
            assertTrue(name, common.validateName(name));
        }
        for (String name : new String[]{"", "R2D2", "Rita_Sen", "Rita@Sen"}) {
            assertFalse(name, common.validateName(name));
        }
    }
}
