package com.renrania;

import com.renrania.data.question;

/**
 * Collection book for module cid: as the wrong-question book, over the collected questions.
 */
public class CollectionActivity extends WrongView {
	@Override
	protected question find(int cid, int pageID) {
		return mgr.findcollection(cid, pageID);
	}
}
