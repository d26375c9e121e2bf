/*
 * Holds a form of eight text fields for family, address, vehicle, insurance and health details,
 * backed by a PersonalInfoStore. onCreate inflates the layout, creates the store and binds the
 * fields; onResume refills every field from the store; the save button writes the trimmed text of
 * every field back and closes the screen.
 */
package telmeno.carapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telmeno.app.PersonalInfoStore;
import com.telmeno.ot100.R;

public class LifeArchive_Activity extends Activity implements View.OnClickListener {
	
	/**
	 * Each input maps to one getter/setter pair on archive, so a new field has to be bound in
	 * onCreate, filled in onResume and written in onClick.
	 */
	private EditText parentsInput,spouseInput,addressInput,carFrameNumInput,insuranceCompanyInput,
	                 bloodTypeInput,allergyInput,diseasesInput;

	/**
	 * Created in onCreate, which the activity lifecycle runs before onResume and before any click.
	 */
	private PersonalInfoStore archive;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.life_archive_Save:
			// Text is trimmed before it is stored; a blank field is stored as an empty string, not
			// null.
			archive.setParent(parentsInput.getText().toString().trim());
			archive.setSpouse(spouseInput.getText().toString().trim());
			archive.setAddress(addressInput.getText().toString().trim());
			archive.setCarFrameNum(carFrameNumInput.getText().toString().trim());
			archive.setInsuranceCompany(insuranceCompanyInput.getText().toString().trim());
			archive.setBloodType(bloodTypeInput.getText().toString().trim());
			archive.setAllergy(allergyInput.getText().toString().trim());
			archive.setDiseases(diseasesInput.getText().toString().trim());
			// Closes the screen only after all eight setters have run.
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_archive);
		
		archive = new PersonalInfoStore(this);

		parentsInput = (EditText) findViewById(R.id.life_archive_Parents);
		spouseInput = (EditText) findViewById(R.id.life_archive_Spouse);
		addressInput = (EditText) findViewById(R.id.life_archive_Address);
		carFrameNumInput = (EditText) findViewById(R.id.life_archive_CarFrameNum);
		insuranceCompanyInput = (EditText) findViewById(R.id.life_archive_InsuranceCompany);
		bloodTypeInput = (EditText) findViewById(R.id.life_archive_BloodType);
		allergyInput = (EditText) findViewById(R.id.life_archive_Allergy);
		diseasesInput = (EditText) findViewById(R.id.life_archive_Diseases);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading in onResume rather than onCreate means every return to the screen reloads stored
		// values, replacing any unsaved edits.
		String strParents = archive.getParent();
		String strSpouse = archive.getSpouse();
		String strAddress = archive.getAddress();
		String strCarFrameNum = archive.getCarFrameNum();
		String strInsuranceCompany = archive.getInsuranceCompany();
		String strBloodType = archive.getBloodType();
		String strAllergy = archive.getAllergy();
		String strDiseases = archive.getDiseases();
		// A null from the store becomes "", so setText never receives null.
		parentsInput.setText(strParents==null?"":strParents);
		spouseInput.setText(strSpouse==null?"":strSpouse);
		addressInput.setText(strAddress==null?"":strAddress);
		carFrameNumInput.setText(strCarFrameNum==null?"":strCarFrameNum);
		insuranceCompanyInput.setText(strInsuranceCompany==null?"":strInsuranceCompany);
		bloodTypeInput.setText(strBloodType==null?"":strBloodType);
		allergyInput.setText(strAllergy==null?"":strAllergy);
		diseasesInput.setText(strDiseases==null?"":strDiseases);
	}	
}
