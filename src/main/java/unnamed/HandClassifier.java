package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class HandClassifier {
	public static final int[] validValues = {3,4,5,6,7,8,9,10,11,12,13,14,100,140,150};
	
	/**
	 * Keys and counts are both Strings, so lookups must use String.valueOf.
	 */
	private Hashtable countByValue = new Hashtable(15); // table/histogram of card value and count
	private int matchCount;
	private int handType;
	private Vector tiles;

	public HandClassifier(Vector tiles) {
		this.tiles = tiles;
		TileHands.sortByValue(tiles);
		handType = countMaxStreak();
	}
	
	public int getHandType() {
		// handType is the highest count of any one value. Zero from an empty hand, or counts above
		// 4, give -1.
		switch (handType) {
			case 1: 
				return checkSpecialHand();
			case 2:
				return checkSingleValueHand();
			case 3:
				return checkTripletHand();
			case 4:
				return checkQuadHand();
		}
		return -1;
	}
	
	// highest card value whose count equals the hand type, or -100 if none
	public int findHandValue() {
		// Highest value first, so the first match is the largest value holding handType cards.
		final String mainValues[] = {"150","140","100","14","13","12","11","10","9","8","7","6","5","4","3"};		
		for(int i=0, size=mainValues.length; i < size; i++) {
			String check = (String)countByValue.get(mainValues[i]);
			if (check != null)
				if (handType == Integer.parseInt(check)) return Integer.parseInt(mainValues[i]);
		} 
		return -100;
	}

	public Hashtable getCountByValue() {
		return countByValue;
	}
	
	private int countMaxStreak() {
		int count = 0;
		int maxStreak = 0;
		
		if (!countByValue.isEmpty()) countByValue.clear(); // clear the histogram, start over
	
	    for(int i=0; i<tiles.size(); i++) {
			String tile = String.valueOf(((Card)(tiles.elementAt(i))).getPoints());
			// Count runs across equal neighbours, so it equals a value's total only because the
			// constructor sorts first and equal points end up adjacent.
			if(countByValue.containsKey(tile)) count++; // this value has been seen before, add to it's count
			else count = 1; // first time seeing this value, reset count
			
			countByValue.put(tile, String.valueOf(count));
			if(maxStreak < count) maxStreak = count;	// keep a increasing track of max streak found
		}
		
		return maxStreak;
	}

	// see how many card values match a handtype
	private int countMatchingValues() {
		matchCount = 0;
		// go through every valid card value
		for(int i=0, size=validValues.length; i < size; i++) {
			String check = String.valueOf(validValues[i]);
			if(countByValue.containsKey(check)) {
				int count = Integer.parseInt(((String)countByValue.get(check)));
				if(handType == count) {
					matchCount++;
				}
			}
		}
		return matchCount;
	}

	/* Below:
	   1 = single
		14 = special single (values 150 and 140)
		6 = run of 5 or more
		2 = pair of same value
	   7 = run of consecutive pairs
		3 = triple of same value
		4 = triple with a single/2 different values
		5 = triple with a pair/2 different values
		8 = run of consecutive triples
		9 = consecutive triples with extra cards, 5 cards per triple
		10 = consecutive triples with extra cards, 4 cards per triple
		11 = 4 of a kind with singles (6 cards)
		12 = 4 of a kind with pairs (6 or 8 cards)
		13 = 4 of a kind
	 */
	private int checkSpecialHand() {
		// special case
		if(tiles.size() == 1) return 1;
		else if(tiles.size() == 2 && countByValue.containsKey("150") && countByValue.containsKey("140")) return 14;
		// run of 5 or more 
		else if (isSequenceRun()) return 6;
		else return -1;
	}
			
	private int checkSingleValueHand() {
		if(countByValue.size() == 1) return 2;
		// run of consecutive pairs
		else if(isSplittableInto(2)) return 7;
		else return -1;
	}
			
	private int checkTripletHand() {
		if(countByValue.size() == 1) return 3;
		else if(countByValue.size() == 2) {
			// contains() tests the stored counts, not the card values; with two distinct values, a
			// count of 1 means a triple plus a single.
			if(countByValue.contains("1")) return 4;
			if(countByValue.contains("2")) return 5;
		}
		// run of consecutive triples
		if(isSplittableInto(3)) return 8;
		// consecutive triples with extra cards
		else {
			// count the values that appear three times
			matchCount = countMatchingValues();
			if(countByValue.contains("2")) {
				// With pairs, two triples and one pair give 8 = 2*4 cards and two triples with two
				// pairs give 10 = 2*5, the latter only with no single beside the pairs; with singles,
				// two triples and two singles give 8 = 2*4.
				if(tiles.size() == matchCount * 4 && checkSubsetGroups()) return 10;
				else if(tiles.size() == matchCount * 5 && !countByValue.contains("1") && checkSubsetGroups()) return 9;
			}
			if(countByValue.contains("1") && tiles.size() == matchCount * 4 && checkSubsetGroups()) return 10;
		}
		return -1;
	}
	
	private boolean checkSubsetGroups() {
		Vector temptiles = new Vector();
		for (int i=0; i < validValues.length; i++) {
			String check = String.valueOf(validValues[i]);
			if(countByValue.containsKey(check)) {
				int count = Integer.parseInt(((String)countByValue.get(check)));
				if(3 == count) { // if count is 3
					temptiles.addElement(new Card(validValues[i])); // make new Card at this value
				}
			}
		}
		TileHands.sortByValue(temptiles);
		if(isConsecutive(temptiles)) return true; // if it's consecutive, we found our set of triplets
		return false;
	}
			
	private int checkQuadHand() {
		if (tiles.size() == 4) return 13;
		// Four of a kind plus two cards of different values.
		if(countByValue.contains("1") && 6 == tiles.size()) return 11;
		// Four of a kind plus one or two pairs, with no single beside them.
		if(countByValue.contains("2") && !countByValue.contains("1") && (6 == tiles.size() || 8 == tiles.size())) return 12;
		return -1;
	}
	
	private boolean isSequenceRun() {
		// run of 5 or more
		if (tiles.size() >= 5 && isConsecutive(tiles)) 
			return true;
		else 
			return false;
	}	
	
	// checks whether the tiles form a run of consecutive groups of 2 or 3 equal cards
	private boolean isSplittableInto(int pairs) {
		//can't split a possible sequence run, anything less than 5 cards automatically non-splittable
		if(tiles.size() < 5) return false;
		// Sizes 6, 8, 10 and up pass for pairs, and 6, 9, 12 and up for triples. A 4-card pair run
		// never passes.
		if(0 != tiles.size()%pairs) return false;// tile size must split evenly into pair groups
		
		Vector[] orderTiles = new Vector[pairs];	// # of columns based on pair groups
		for(int j=0; j<orderTiles.length; j++) orderTiles[j] = new Vector();
		
		int n = tiles.size()/pairs;
		
		//make new table 2 or 3 columns wide with consecutive cards at each column
		for(int k=0; k<n; k++) {
			// Column j takes every pairs-th card, so 5,5,4,4,3,3 gives columns 5,4,3 and 5,4,3.
			// Each column being consecutive makes the groups step down by one. The pairs-2 index
			// means only 2 or 3 may be passed.
			orderTiles[pairs-1].addElement(tiles.elementAt(k*pairs));
			orderTiles[pairs-2].addElement(tiles.elementAt(k*pairs+1));
			if(3 == pairs) {
				orderTiles[pairs-3].addElement(tiles.elementAt(k*pairs+2));
			}
		}
		
		//check to see each column is consecutive
		for(Vector col : orderTiles) {
			if(!isConsecutive(col)) return false;
		}
		
		// then build the rows, one group of 2 or 3 cards each
		Vector[] orderTiles2 = new Vector[tiles.size()/pairs];
		for(int m=0; m<orderTiles2.length; m++) {
			orderTiles2[m] = new Vector();
			orderTiles2[m].addElement(tiles.elementAt(m*pairs));
			orderTiles2[m].addElement(tiles.elementAt(m*pairs+1));
			if(3 == pairs) {
				orderTiles2[m].addElement(tiles.elementAt(m*pairs+2));
			}
		}
		
		// check that every card in a row has the same value
		for(int n2=0; n2<orderTiles2.length; n2++) {
			int cardValue1 = ((Card)orderTiles2[n2].elementAt(0)).getPoints();
			int cardValue2 = ((Card)orderTiles2[n2].elementAt(1)).getPoints();
			// Pair array
			if(2 == pairs && cardValue1 != cardValue2) return false;
			// 3 array
			if(3 == pairs) {
				int cardValue3 = ((Card)orderTiles2[n2].elementAt(2)).getPoints();
				//only true if row is three of a kind
				if(cardValue1 != cardValue2 || cardValue1 != cardValue3 || cardValue2 != cardValue3) return false;
			}
		}
		return true;
	}
	
	// true if each card's points are exactly one less than the previous card's
	private boolean isConsecutive(Vector cards) {
		for(int i=0; i < cards.size()-1; i++) {
			// Expects descending points, so a run is found only if the tiles are ordered high to
			// low. 100, 140 and 150 never follow 14 this way, so runs stop at 14.
			if(((Card)cards.elementAt(i)).getPoints()-1 != ((Card)cards.elementAt(i+1)).getPoints()) return false;
		}
		return true;
	}		
}
