/*
 * Robolectric tests of the tools menu. setUp loads the feed data through ContentTest and builds
 * ToolsActivity. open() clicks one of its buttons, checks which activity that starts and builds it
 * from the same intent. The calculator tests pick a product and type an amount with calculate(),
 * then compare the result texts through assertAmounts. The light test keeps the ActivityController
 * so it can stop the activity and then check the camera.
 */
package com.lorlano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tools: the calculators, identify and the light, each opened from the tools menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	private ToolsActivity tools;

	@Before
	public void setUp() throws Exception {
		// Runs before the tools activity is built, so the product lists, comments and amounts
		// asserted below come from the data present at that point.
		ContentTest.loadFeed();
		tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
	}

	private <T extends Activity> ActivityController<T> open(int button, Class<T> type) {
		tools.findViewById(button).performClick();
		Intent intent = shadowOf(tools).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the started intent passes its extras on, which is how the one
		// CalculatorActivity lists different products for the area and volume buttons.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Nothing else is clicked: the results are asserted right after setText, so the calculator
	 * recomputes as the amount changes.
	 */
	private static void calculate(Activity calc, int position, String amount) {
		((Spinner) calc.findViewById(R.id.productSpinner)).setSelection(position);
		((EditText) calc.findViewById(R.id.ammount)).setText(amount);
	}

	private static void assertAmounts(Activity calc, int product, int water) {
		// Each expected text is the label, the number and the ml string joined with no separator
		// added.
		String ml = calc.getString(R.string.ml);
		assertEquals(calc.getString(R.string.productneeded) + product + ml, text(calc, R.id.productneeded));
		assertEquals(calc.getString(R.string.waterneeded) + water + ml, text(calc, R.id.waterneeded));
	}

	@Test
	public void areaCalculatorInDilutionAndApplicationMode() {
		CalculatorActivity calc = open(R.id.areacalculator, CalculatorActivity.class).get();
		Spinner products = (Spinner) calc.findViewById(R.id.productSpinner);
		// The area calculator offers two products, against one on the volume calculator.
		assertEquals(2, products.getCount());
		assertEquals("Barrier Spray", products.getItemAtPosition(0));
		assertEquals("Spray Concentrate", products.getItemAtPosition(1));

		// starts in dilution mode: the amount is the solution
		assertEquals(calc.getString(R.string.solutionneededneter), text(calc, R.id.volume));
		assertEquals(View.GONE, calc.findViewById(R.id.solutionneeded).getVisibility());
		calculate(calc, 1, "1000");
		// 1000 ml of solution splits into 20 ml of product and 980 ml of water, which add back up
		// to the amount.
		assertAmounts(calc, 20, 980);
		assertEquals("Spray walls and floors.", text(calc, R.id.comment));
		// a lone decimal point is no number yet and leaves the results
		calculate(calc, 1, ".");
		// The results still read 20 and 980 from the previous amount.
		assertAmounts(calc, 20, 980);

		// application mode: 10 m2 of Barrier Spray at 40 ml/m2 is 400 ml at dilution 20
		calc.findViewById(R.id.application).performClick();
		// startsWith leaves room for more text after the area label.
		assertTrue(text(calc, R.id.volume).startsWith(calc.getString(R.string.areaneeded)));
		assertEquals(View.VISIBLE, calc.findViewById(R.id.solutionneeded).getVisibility());
		calculate(calc, 0, "10");
		assertEquals(calc.getString(R.string.solutionneeded) + 400 + calc.getString(R.string.ml), text(calc, R.id.solutionneeded));
		// Product is 400 / 20 = 20 ml, and water is the remaining 380 ml.
		assertAmounts(calc, 20, 380);
	}

	@Test
	public void volumeCalculatorInApplicationMode() {
		CalculatorActivity calc = open(R.id.volumecalculator, CalculatorActivity.class).get();
		Spinner products = (Spinner) calc.findViewById(R.id.productSpinner);
		assertEquals(1, products.getCount());
		assertEquals("Spray Concentrate", products.getItemAtPosition(0));

		// 10 m3 at 10 ml/m3 is 100 ml at dilution 100
		calc.findViewById(R.id.application).performClick();
		assertTrue(text(calc, R.id.volume).startsWith(calc.getString(R.string.volumeneeded)));
		calculate(calc, 0, "10");
		// 100 / 100 gives 1 ml of product, and 99 ml of water make up the 100 ml.
		assertAmounts(calc, 1, 99);
		assertEquals("Fog closed rooms.", text(calc, R.id.comment));
	}

	@Test
	public void identifyOpensTheContactFormForPests() {
		IdentifyActivity identify = open(R.id.idenfity, IdentifyActivity.class).get();
		identify.findViewById(R.id.identifybutton).performClick();
		Intent intent = shadowOf(identify).getNextStartedActivity();
		// The identify button passes category 4, which the form turns into its pests spinner
		// entry, with the subject filled from helpme.
		assertEquals(4, intent.getIntExtra("categoryID", 0));
		ContactFormActivity form = Robolectric.buildActivity(ContactFormActivity.class, intent).setup().get();
		assertEquals(form.getString(R.string.contactPests), ((Spinner) form.findViewById(R.id.categorySpinner)).getSelectedItem());
		assertEquals(form.getString(R.string.helpme), text(form, R.id.subjectEdit));
	}

	@Test
	public void lightSwitchesTheTorchAndReleasesTheCamera() {
		ActivityController<LightActivity> controller = open(R.id.light, LightActivity.class);
		Button button = (Button) controller.get().findViewById(R.id.lightbutton);

		button.performClick();
		// The camera is taken from the activity's private field so that its flash mode and preview
		// state can be checked on the same object.
		Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
		// The first click turns the torch on and starts the preview, and the button then shows
		// lighton.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(tools.getString(R.string.lighton), button.getText().toString());

		button.performClick();
		// The second click sets the flash off and stops the preview on the same camera object.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
		assertEquals(tools.getString(R.string.lightoff), button.getText().toString());

		// Stopping the activity through the controller releases the camera, checked on the object
		// taken before.
		controller.stop();
		assertTrue(shadowOf(camera).isReleased());
	}
}
