/*
 * Shows and checks the account form (display name, service, user id, e-mail, an optional
 * confirmation and a phone number), starting from the values held in Session. The constructor
 * copies the Session values into string fields, and buildForm pushes those fields into the
 * widgets. readFields copies widget contents back, so rebuilding the form after a service change
 * (command 245) keeps what was typed. Commands 252 and 254 run a chain of checks that stops at the
 * first failure, puts a red hint on that field and selects it. Session values are written only
 * when every check passes.
 */
package bridano;

import javax.microedition.lcdui.Graphics;

final class AccountScreen extends BaseScreen
{
    /**
     * With showMain set and a user name stored, only the back-to-main (253) and save (254)
     * commands are added. Otherwise 252 and close (255) are added, and keys 2, 5 and 9 are bound
     * to help, about and exit.
     */
    public AccountScreen(Navigator navigator, String displayName, boolean showMain)
    {
        super(navigator);
        helpScreen = null;
        setTitle(Strings.get(112));
        
        if (showMain && Session.userName.length() != 0)
        {
            addCommand(253, 4, 3);
            addCommand(254, 6, 1);
        }
        else
        {
            addCommand(252, 109, 2);
            addCommand(255, 43, 1);
            Commands.register(247, 110, false, KEY_NUM2);
            Commands.register(246, 9, false, KEY_NUM5);
            Commands.register(249, 45, false, KEY_NUM9);
        }
       
        this.displayName = displayName;
        userName = Session.userName;
        email = Session.email;
        // The confirmation starts equal to the stored e-mail, so a stored account passes the match
        // check without the user retyping it.
        confirm = email;
        // The phone number is shown in its Util.format form and is stored back only after
        // Util.clean, on save.
        phone = Util.format(Session.phone);
        // The Arabic entry ("register new e-mail") is the sign-up choice; it is handled like "syriatalk"
        selectedService = (Session.service.length() == 0) ? "\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f" : Session.service;

        nameField = new StyledTextField(this, "", getItemWidth(), Graphics.HCENTER);
        nameField.setColor(0xff0000);    	
        serviceChoice = new ServiceChoice(this, Strings.get(113));
        serviceChoice.add("Gizmo Project", Icons.get(32));
        serviceChoice.add("Google Talk", Icons.get(32));
        serviceChoice.add("Jabber", Icons.get(32));
        serviceChoice.add("syriatalk", Icons.get(32));
        serviceChoice.add("\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f", Icons.get(32));
        // 245 is the id handed to the choice; onCommand handles 245 by rebuilding the form for the
        // chosen service.
        serviceChoice.setLayout(12, 245);
        serviceChoice.select((Session.service.length() == 0) ? "\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f" : Session.service);
        userField = new TextField(this, Strings.get(39), "", javax.microedition.lcdui.TextField.URL);
        emailField = new TextField(this, Strings.get(114), "", javax.microedition.lcdui.TextField.PASSWORD);
        confirmField = new TextField(this, Strings.get(115), "", javax.microedition.lcdui.TextField.PASSWORD);
        phoneField = new TextField(this, Strings.get(116), "", javax.microedition.lcdui.TextField.PHONENUMBER);
        // 251 is the id handed to the phone field; onCommand handles 251 by recomputing the
        // country hint.
        phoneField.setLayout(12, 251);
        buildForm();
    }
    
    
    /**
     * Items are appended in a fixed order: name 0, service 1, user 2, e-mail 3, then confirmation
     * 4 for the sign-up service only, then phone. The selectItem indices in onCommand depend on
     * this order.
     */
    private void buildForm()
    {
        nameField.setText(displayName);
        append(nameField);
        
        serviceChoice.select(selectedService);
        append(serviceChoice);

        userField.setText(userName);
        // A service outside these cases leaves the label as it was, which is Strings.get(39) from
        // the constructor.
        if (selectedService.equals("Google Talk"))
            userField.setLabel(Strings.get(127));
        else if (selectedService.equals("Gizmo Project"))
            userField.setLabel(Strings.get(39));
        else if (selectedService.equals("Jabber"))
            userField.setLabel(Strings.get(106));        
        else if (selectedService.equals("syriatalk") || selectedService.equals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f"))
            userField.setLabel(Strings.get(128));

        emailField.setText(email);
        confirmField.setText(confirm);
        phoneField.setText(phone);
        // Runs the 251 handler so that a pre-filled number already shows its country hint.
        if (phone.length() > 0)
            onCommand(251);

        append(userField);
        append(emailField);
        
        if (selectedService.equals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f"))
        {
        	append(confirmField);
        }
        
 
        append(phoneField);
    }


    /**
     * The confirmation is read even when its field is not in the form; it is compared only for
     * sign-up.
     */
    private void readFields()
    {
        displayName = nameField.getText();
        selectedService = serviceChoice.getSelected();
        userName = userField.getString();
        email = emailField.getString();
        confirm = confirmField.getString();
        phone = phoneField.getString();
    }
    
    private boolean validateAccount()
    {
    	String user = "";
    	String server = "";
        int i = userField.getString().indexOf("@");
        if (i != -1)
        {
        	user = userField.getString().substring(0, i);
        	server = userField.getString().substring(i + 1);
        }
        else
        {
        	user = userField.getString();
        }
        
        if (server.length() > 0 && !server.equals("syriatalk.org") &&
        		(serviceChoice.getSelected().equals("syriatalk") || serviceChoice.getSelected().equals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f")))
        {
        	return false;
        }
        
        if (server.length() == 0 && serviceChoice.getSelected().equals("Google Talk"))
        	server = "gmail.com";
        else
        if (server.length() == 0 && (serviceChoice.getSelected().equals("syriatalk")
        							|| serviceChoice.getSelected().equals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f")))
            server = "syriatalk.org";
        else
        if (server.length() == 0 && serviceChoice.getSelected().equals("Gizmo Project"))
            server = "chat.gizmoproject.com";
        return (Util.check(user + "@" + server));
    }
    
    
    /**
     * Dispatches on the command id; any id not handled here goes to BaseScreen.onCommand.
     */
    public final void onCommand(int mc)
    {
        if (mc == 255)
        {
            close(true, 0);
        }
        else if (mc == 242)
        {
            goBack();
        }
        else if (mc == 247)
        {
            helpScreen = new AlertScreen(getNavigator());
            helpScreen.show(this);
        }
        else if (mc == 246)
        {
            // Requests a collection before the about form is allocated.
            System.gc();
            // 242 is also the id this screen answers with goBack.
            aboutForm = new AboutForm(getNavigator(), this, 242);
            aboutForm.show(this);
        }
        else if ((mc == 252) || (mc == 254))
        {
            // Clearing every hint first means only the first failing check below leaves a hint.
            userField.setHint("");
            emailField.setHint("");
            confirmField.setHint("");

            if (serviceChoice.getSelected().equals("Jabber") && userField.getString().length() == 0)
            {
                // Jabber gets its own empty-id message (117) instead of the general one (118).
                userField.setHint(Strings.get(117));
                userField.setHintColor(0xff0000);
                selectItem(2);
            }
            else if (userField.getString().length() == 0)
            {
                userField.setHint(Strings.get(118));
                userField.setHintColor(0xff0000);
                selectItem(2);
            }
            else if (serviceChoice.getSelected().equals("Jabber") && !validateAccount())
            {
                userField.setHint(Strings.get(119));
                userField.setHintColor(0xff0000);
                selectItem(2);
            }
            else if ((serviceChoice.getSelected().equals("syriatalk")
            		|| serviceChoice.getSelected().equals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f")) && !validateAccount())
            {
                userField.setHint(Strings.get(120));
                userField.setHintColor(0xff0000);
                selectItem(2);
            }
            else if (serviceChoice.getSelected().equals("Google Talk") && !validateAccount())
            {
                userField.setHint(Strings.get(121));
                userField.setHintColor(0xff0000);
                selectItem(2);
            }
            else if (serviceChoice.getSelected().equals("Gizmo Project") && !validateAccount())
            {
                userField.setHint(Strings.get(260));
                userField.setHintColor(0xff0000);
                selectItem(2);
            }
            else if (emailField.getString().length() == 0)
            {
                // The e-mail checks run only once the user id has passed every check above.
                emailField.setHint(Strings.get(122));
                emailField.setHintColor(0xff0000);
                selectItem(3);
            }
            else if (!Util.isEmail(emailField.getString()))
            {
                emailField.setHint(Strings.get(123));
                emailField.setHintColor(0xff0000);
                selectItem(3);
            }
            else if (serviceChoice.getSelected().equals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f")
            		&& !emailField.getString().equals(confirmField.getString()))
            {
                // E-mail and confirmation must match only for sign-up; the confirmation field is
                // item 4 in that layout.
                confirmField.setHint(Strings.get(124));
                confirmField.setHintColor(0xff0000);
                selectItem(4);
            }
            else if (phoneField.getString().length() == 0)
            {
                phoneField.setHint(Strings.get(125));
                phoneField.setHintColor(0xff0000);
                // The phone field is item 5 when the confirmation field sits before it, and item 4
                // otherwise.
                selectItem((serviceChoice.getSelected().equals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f")) ? 5 : 4);
            }
            else if (CountryCodes.prefixOf(Util.clean(phoneField.getString())).length() == 0)
            {
                // A number whose prefix CountryCodes does not recognise is rejected, with the same
                // message the 251 hint shows.
                phoneField.setHint(Strings.get(126));
                phoneField.setHintColor(0xff0000);
                selectItem((serviceChoice.getSelected().equals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0645\u064a\u0644 \u062c\u062f\u064a\u062f")) ? 5 : 4);
            }
            else
            {
                // The name field is emptied before readFields runs, so displayName is read back as
                // empty.
                nameField.setText("");
                readFields();
                Session.userName = userName;
                Session.email = email;
                Session.service = selectedService;
                // The number is stored in cleaned form, not in the formatted form used for
                // display.
                Session.phone = Util.clean(phone);
                
                // A Russian locale together with a +7 number switches the stored language and the
                // strings to ru.
                if (Session.russianLocale && CountryCodes.prefixOf(Session.phone).equals("+7"))
                {
                	 Session.language = "ru";
                	 Strings.setLanguage("ru");
                }
                
                // 252 (first setup) saves, then empties the password and clears Records through
                // applyAndReset. 254 saves and returns to the main screen.
                if (mc == 252)
                {
                    applyAndReset();
                }
                else
                {
                    Session.save();
                    returnToMain();
                }
                
            }
        }
        else if (mc == 253)
        {
            returnToMain();
        }
        else if (mc == 249)
        {
            DeviceUtil.exitApp();
        }
        else if (mc == 251)
        {
            if (phoneField.getString().length() > 0)
            {
                // For a recognised prefix such as +7, the hint reads Strings.get(27) + ' (+7) ' +
                // country in colour 0. An unknown prefix gives the red 126 message, and an empty
                // field leaves the hint untouched.
                String number = Util.clean(phoneField.getString());
                String prefix = CountryCodes.prefixOf(number);
                if (prefix.length() > 0)
                {
                    String country = CountryCodes.countryOf(prefix);
                    phoneField.setHint(Strings.get(27)  + " (" + prefix + ") " + country);
                    phoneField.setHintColor(0);
                }
                else
                {
                    phoneField.setHint(Strings.get(126));
                    phoneField.setHintColor(0xff0000);
                }
            }
        }
        else if (mc == 245)
        {
            // Typed values are captured before refresh so that buildForm can put them back.
            readFields();
            
			// The selection is read before refresh and rebuild.
			int item = lastSelected();

            refresh();
            buildForm();

            // Leaving sign-up removes the confirmation item, so the old index can fall past the
            // end; it is reselected only while it is still in range.
            if (item >= 0 && item < ItemList.size())
            	selectItem(item);
        }
        else if (mc == 244)
        {
            // Records are flushed before the screen is left.
            flushRecords();
            goBack();
        }
        else
        {
            super.onCommand(mc);
        }
    }


    /**
     * nameField is not recoloured, so it keeps the red set in the constructor.
     */
    public final void applyTheme()
    {
        serviceChoice.setColor(Util.themeColor(Session.theme));
        userField.setColor(Util.themeColor(Session.theme));
        emailField.setColor(Util.themeColor(Session.theme));
        confirmField.setColor(Util.themeColor(Session.theme));
        phoneField.setColor(Util.themeColor(Session.theme));
        super.applyTheme();
    }


    public final void onRestore()
    {
        // If the top screen id is 253, this screen goes straight back to the main screen instead
        // of showing itself. BaseScreen.returnToMain puts 253 there when the main screen was asked
        // for while a screen shown over this one was up.
        if (ScreenStack.getTopScreen(3) == 253)
            returnToMain();
    }


    private static void flushRecords()
    {
        Records.instance.flush();
    }


    /**
     * Empties the stored password and saves the Session before Records are cleared.
     */
    private static void applyAndReset()
    {
        Session.password = "";
        Session.save();
        Records.clear();
    }
    
    /**
     * Set to null in the constructor and replaced each time 247 is handled.
     */
    private AlertScreen helpScreen;
    private AboutForm aboutForm = null;
    private TextField userField;
    private TextField emailField;
    private TextField confirmField;
    private TextField phoneField;
    
    private StyledTextField nameField;    
    private ServiceChoice serviceChoice;
    private String displayName;
    private String userName;
    private String email;
    private String confirm;
    private String phone;
    
    /**
     * Package-visible. It names the service that buildForm lays out for and is updated by
     * readFields.
     */
    String selectedService;
}
