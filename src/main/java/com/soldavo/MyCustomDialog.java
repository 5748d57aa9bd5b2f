/*
 * Shows a text field with an OK button, hands the typed text to the ReadyListener given at
 * construction, then closes itself. Its views are looked up in onCreate, which Dialog runs before
 * the first show, so edit is set before any OK click.
 */
package com.soldavo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MyCustomDialog extends Dialog {
	  private ReadyListener readyListener;
	  private EditText edit;
	  public MyCustomDialog(Context context, String name, ReadyListener readyListener) {
	    super(context);
	    this.readyListener = readyListener;
	  }
	  public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);

		    setContentView(R.layout.dialog);
		    Button buttonOK = (Button)findViewById(R.id.ok);
		    buttonOK.setOnClickListener(new OKListener());
		    this.setTitle("Rename lecture");
		    edit = (EditText) findViewById(R.id.edit);
		  }
	  
private class OKListener implements android.view.View.OnClickListener {
	public void onClick(View v) {
		
		// String.valueOf turns the Editable into a String; an empty field passes "".
		readyListener.ready(String.valueOf(edit.getText()));
		MyCustomDialog.this.dismiss();
}
}
    public interface ReadyListener {
    	public void ready(String name);
	  }
	}
