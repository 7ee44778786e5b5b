/*
 * Keeps an in-memory list of recommendations that is loaded from and saved back through
 * RecommendationDao. init replaces the list with the dao's getByEnabled(false) result. The add,
 * set and clear methods edit that list in place, and persistInDB saves each entry one call at a
 * time.
 */
package quabedor.callerid.model;

import java.util.ArrayList;
import java.util.List;

import quabedor.callerid.dao.hoodle.RecommendationDao;

public class  RemindersListModel {
	private List<RecommendationModel> mRemindersList =  new ArrayList<RecommendationModel>();
	private RecommendationDao mRecommendationDao = new RecommendationDao();

	public List<RecommendationModel> getRemindersList() {
		return mRemindersList;
	}

	/**
	 * Clears before adding, so passing the list returned by getRemindersList ends with an empty
	 * list.
	 */
	public void setRemindersList(List<RecommendationModel> remindersList) {
		clearAll();
		addRecommendationsToList(remindersList);
	}

	public void addRecommendationToList(RecommendationModel recommendation){
		mRemindersList.add(recommendation);
	}
	public void addRecommendationsToList(List<RecommendationModel> recommendations){
		mRemindersList.addAll(recommendations);
	}

	public void clearAll(){
		mRemindersList.clear();
	}
	
	public void removeHoodleFromQueue(HoodleDataModel hoodleData){
		mRemindersList.remove(hoodleData);
	}
	/**
	 * Swaps the list reference rather than refilling it, so a list obtained earlier from
	 * getRemindersList no longer tracks this model.
	 */
	public void init(){
		mRemindersList = mRecommendationDao.getByEnabled(false);
	}
	public void persistInDB(){
		for(RecommendationModel model : mRemindersList){
			mRecommendationDao.saveRecommendation(model);
		}
	}
	public int size(){
		return mRemindersList.size();
	}
}
