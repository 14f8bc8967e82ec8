package app.menu2;

import app.menu.BlankScreen;
import app.menu.InfoPopup;
import app.menu.LoadingScreen;
import app.menu.LoadingScreen2;
import app.menu.TextPopup;
import app.ui.control.AnimatedImageWidget;
import app.ui.control.DatePickerControl;
import app.ui.control.ImageWidget;
import app.ui.control.LabelWidget;
import app.ui.control.MarqueeControl;
import app.ui.control.MultilineTextControl;
import app.ui.control.TabPane;
import app.ui.control.TimePickerControl;
import app.ui.control.ToggleIconControl;
import com.appon.util.ObjectCodec;
import com.appon.util.SerializableObject;
import inputs.CheckBoxControl;
import inputs.RadioButtonControl;
import inputs.TextFieldControl;
import layouts.AnchorLayout;
import layouts.BoxLayout;
import layouts.GridLayout;
import layouts.GridLayout2;
import layouts.LinearLayout;

/**
 * Turns serialized type codes into new UI objects. There is one lazily created instance, with no
 * locking.
 */
public final class ObjectFactory extends ObjectCodec {

	private static ObjectFactory instance;

	private ObjectFactory() {
	}

	public static ObjectFactory getInstance() {
		if (instance == null) {
			instance = new ObjectFactory();
		}
		return instance;
	}

	/**
	 * type selects the class and id goes to constructors that take one. variant is read only for
	 * code 1004, and unknown codes return null.
	 */
	public final SerializableObject createObject(int type, int id, int variant) {

		SerializableObject item = null;

		switch (type) {

		case 1000:
			item = new LabelWidget(id);
			break;

		case 1001:
			item = new ImageWidget(id);
			break;

		case 1002:
			item = new MultilineTextControl(id);
			break;

		case 1003:
			item = new AnimatedImageWidget(id);
			break;
		case 1004: {
			// Custom object kind is selected by the variant value
			Component custom = variant == 0 ? new TextPopup(id)
					: variant == 1 ? new InfoPopup()
					: variant == 2 ? new LoadingScreen() : variant == 3 ? new LoadingScreen2() : variant == 4 ? new BlankScreen() : null;
			// Any variant outside 0 to 4 throws here, unlike unknown type codes, which return null.
			if (custom == null) {
				throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");
			}
			// The custom classes keep no id of their own, so it is set here for all custom kinds,
			// with the kind that writing the control needs again.
			custom.setId(id);
			custom.setVariant(variant);
			item = custom;
			break;
		}

		case 1005:
			item = new Menu(id);
			break;

		// Layouts and input controls (1006 to 1012 and 1018) are built without the id.
		case 1006:
			item = new GridLayout2();
			break;
		case 1007:
			item = new BoxLayout();
			break;

		case 1008:
			item = new LinearLayout();
			break;

		case 1009:
			item = new AnchorLayout();
			break;
		case 1010:
			item = new CheckBoxControl();

			break;
		case 1011:
			item = new RadioButtonControl();
			break;
		case 1012:
			item = new TextFieldControl();
			break;
		case 1013:
			item = new ToggleIconControl(id);
			break;
		case 1014:
			item = new DatePickerControl(id);
			break;
		case 1015:
			item = new MarqueeControl(id);
			break;
		case 1016:
			item = new TimePickerControl(id);
			break;
		case 1017:
			item = new TabPane(id);
			break;
		// 1018 is the last case. Any case added after it needs a break here, or 1018 falls into
		// it.
		case 1018:
			item = new GridLayout();

		}

		return item;
	}

}
