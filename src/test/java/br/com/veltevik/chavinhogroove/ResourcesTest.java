/*
 * Checks through reflection that each public int field in every nested class of R resolves to a
 * resource whose type matches the nested class's name and whose entry name matches the field's
 * name. It also checks that the number of fields checked equals a fixed total.
 */
package br.com.veltevik.chavinhogroove;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void everyIdInRNamesAResourceOfItsTypeAndName() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
				assertEquals(type.getSimpleName(), field.getName(), resources.getResourceEntryName(id));
				checked++;
			}
		}
		// Adding or removing any resource changes the count and fails this check.
		assertEquals(46 + 4 + 3 + 238 + 5, checked);
	}
}
