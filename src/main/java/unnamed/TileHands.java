package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helper methods for analyzing current tiles.
 */
public final class TileHands {
   /**
    * All members are static, so this class is never instantiated.
    */
   private TileHands(){}

   /**
    * Deals a random permutation of tiles into four hands.
    *
    * @param algorithm Value passed on to Drawing.randomPermutation
    * @return An array that contains all of the hands
    */
   public static Vector[] dealHands (int algorithm) {
      // Hands 0 to 2 each get length/3 - 1 numbers and hand 3 gets the last three. With 54 numbers
      // that is 17, 17, 17 and 3, which uses every number. Only a length that is a multiple of
      // three deals every number.
      Vector[] hands = new Vector[4];
      int[] randomNumbers = Drawing.randomPermutation(algorithm, 1);

      fillSuit(0, hands, randomNumbers);
      fillSuit(1, hands, randomNumbers);
      fillSuit(2, hands, randomNumbers);
      hands[3] = new Vector();

      // add the last 3 tiles to the fourth hand
      for (int i = randomNumbers.length-1;
           i > randomNumbers.length - 4;
           i--) {
         // i runs length-1, length-2, length-3, so hand 3 holds these tiles in reverse order.
         hands[3].addElement(new Card(randomNumbers[i]));
      }

      return hands;
   }


   /**
    * Sorts the vector on the basis of tile values, from highest value to
    * lowest.
    *
    * @param tiles Current hand that needs sorting in place
    */
   public static void sortByValue (Vector tiles) {
      // Exchange sort from highest points to lowest: each later tile with more points is swapped
      // into position i, so position i ends with the maximum. Tiles with equal points are never
      // swapped.
      Card temp1=null, temp2=null;

      if ((tiles == null) || tiles.isEmpty()) {
         return;
      }

      for (int i = 0; i < tiles.size(); i++) {
         for (int j = i; j < tiles.size(); j++) {
            temp1 = (Card) tiles.elementAt(i);
            temp2 = (Card) tiles.elementAt(j);
            if (temp1.getPoints() < temp2.getPoints()) {
               // temp2 keeps the tile from position i so it can be written to j after j's tile
               // moves to i.
               temp2 = temp1;
               tiles.setElementAt(tiles.elementAt(j), i);
               tiles.setElementAt(temp2, j);
            }
         }
      }
   }


   /**
    * Checks whether the new group can be played: on its own when nothing
    * was discarded before, otherwise over the last discard.
    *
    * @param lastDiscarded Latest tiles to be discarded
    * @param newDrawn Group that is to be played
    *
    * @return True if the group can be played, otherwise false.
    */
   public static boolean canClaim (Vector lastDiscarded, Vector newDrawn) {
      // This classification is used only when there is no previous discard; otherwise canClaimOver
      // classifies the group again.
      HandClassifier classifier = new HandClassifier(newDrawn);
      boolean answer = false;
      int type = classifier.getHandType();

      // An empty or null discard accepts any group whose type is neither 0 nor -1.
      if ((lastDiscarded == null) || lastDiscarded.isEmpty()) {
         return isValidResult(type);
      } else {
         answer = canClaimOver(lastDiscarded, newDrawn);

         if (answer) {
            return answer;
         }
      }

      return false;
   }


   /**
    * Checks whether a new group can be played over the previous discard.
    *
    * @param lastDiscarded Previously played tiles
    * @param newDrawn Group that is to be played
    *
    * @return If the previously discarded hand can be claimed over, then
    * true. Otherwise, false.
    */
   public static boolean canClaimOver (Vector lastDiscarded, Vector newDrawn) {
      HandClassifier newClassifier = new HandClassifier(newDrawn);
      int newType = newClassifier.getHandType();
      HandClassifier lastClassifier = null;
      int lastType = 0;

      // Type 14 claims over anything, and it is checked before the discard, so it is also accepted
      // on an empty discard.
      if (newType == 14) {
         return true;
      }

      if ((lastDiscarded == null) || lastDiscarded.isEmpty()) {
         return (isValidResult(newType));
      }

      lastClassifier = new HandClassifier(lastDiscarded);
      lastType = lastClassifier.getHandType();

      // Type 13 beats every other type regardless of size; 13 over 13 falls through to the size
      // and value comparison below.
      if (newType == 13) {
         if (lastType != 13) {
            return true;
         }
      }

      // Apart from the types above, a claim needs the same tile count, the same type and a
      // strictly higher hand value; equal values lose.
      if (lastDiscarded.size() != newDrawn.size()) {
         return false;
      }

      if (lastType == newType) {
         int newValue = newClassifier.findHandValue();
         int lastValue = lastClassifier.findHandValue();

         if (newValue > lastValue) {
            return true;
         }
      }

      return false;
   }


   /**
    * Finds all of the bombs in the current hand: the joker pair and every four of a kind.
    *
    * @param tiles Hand to be searched in
    * @return The vector of all bombs
    */
   public static Vector findBombs (Vector tiles) {
      Vector result = new Vector();
      Hashtable tempTable = null;
      Vector temp = null;

      // all of the possible four of a kind
      result = groupByLength(tiles, 4, false);

      // Keys are point values as decimal strings, so 150 and 140 are tested by points.
      tempTable = indexByValue(tiles);

      if (tempTable.containsKey("150") && tempTable.containsKey("140")) {
         temp = new Vector();
         temp.addElement(new Card(54));
         temp.addElement(new Card(53));
         // insert at the beginning instead of end
         result.insertElementAt(temp, 0);
      }

      // Returns null rather than an empty vector when nothing matched, so callers must test for
      // null.
      if (result.size() == 0) {
         return null;
      }

      return result;
   }


   /**
    * Finds the last group that can be played over the previous discard.
    *
    * @param tilesToSearch Groups to search through
    * @param lastDiscarded Previously played tiles to be claimed over
    * @return The last group that is claimable, or null
    */
   public static Vector findLastMatch (Vector tilesToSearch, Vector lastDiscarded) {
      // Scans from the end, so the group nearest the end wins. tilesToSearch must not be null.
      for (int i = tilesToSearch.size()-1; i >= 0; i--) {
         Vector tempVector = (Vector) tilesToSearch.elementAt(i);
         if (canClaimOver(lastDiscarded, tempVector)) {
            return tempVector;
         }
      }

      return null;
   }


   /**
    * Finds the first group that contains no special tile and can be played
    * onto the last discard.
    *
    * @param tilesToSearch Groups to search through
    * @param lastDiscarded Previously played tiles to be claimed over
    *
    * @return First matching hand that can be played onto the previously
    * discarded hand
    */
   public static Vector findFirstPlayable (Vector tilesToSearch, Vector lastDiscarded) {
      Vector tempVector = null;
      int i = 0;

      if ((tilesToSearch == null) || tilesToSearch.isEmpty()) {
         return null;
      }

      // Only a leading run of claimable groups is examined: the first group that cannot claim ends
      // the search with null, even if later groups could claim.
      tempVector = (Vector) tilesToSearch.elementAt(i);

      while (canClaimOver(lastDiscarded, tempVector)) {
         if (!hasSpecialTile(tempVector)) {
            return tempVector;
         } else {
            i++;
         }

         // When every claimable group up to the end holds a special tile, the last group is
         // returned anyway.
         if (i >= tilesToSearch.size()) {
            return (Vector) tilesToSearch.elementAt(i-1);
         }

         tempVector = (Vector) tilesToSearch.elementAt(i);
      }

      return null;
   }


   /**
    * Finds all of the combinations of tiles of the given group type.
    *
    * @param tilesToSearch Tiles to find the specified groups in
    * @param type Type of group to find
    * @param handSize Size of the hand to find
    * @param checkingHand True if checking all of the drawn tiles
    *
    * @return Vector of vectors which are other hands composed only of the passed
    * type.
    */
   public static Vector getGroupsByType (Vector tilesToSearch,
                                         int type, int handSize, boolean checkingHand) {
      // Only types 1, 2, 4, 5 and 6 change with checkingHand, and handSize is read only by types 6
      // to 10.
      switch (type) {
         case 1:
            if (checkingHand) {
               return getSingles(tilesToSearch, true);
            } else {
               // High singles, with points of at least 100, come first in the result, followed by
               // the ordinary singles. appendAll adds to highTiles in place.
               Vector highTiles = getHighTiles(tilesToSearch, 1);
               Vector singles = getSingles(tilesToSearch, false);
               return appendAll(highTiles, singles);
            }
         case 2:
            if (checkingHand) {
               return getPairs(tilesToSearch, true);
            } else {
               Vector doubles = getHighTiles(tilesToSearch, 2);
               Vector pairs = getPairs(tilesToSearch, false);
               return appendAll(doubles, pairs);
            }
         case 3:
            return getTriplets(tilesToSearch);
         case 4:
            return getTriplesWithSingle(tilesToSearch, checkingHand);
         case 13:
            return getQuadGroups(tilesToSearch);
         case 6:
            return getRuns(tilesToSearch, handSize, checkingHand);
         case 5:
            return getTriplesWithPair(tilesToSearch, checkingHand);
         case 7:
            return getPairRuns(tilesToSearch, handSize);
         case 8:
            return getTripleRuns(tilesToSearch, handSize);
         case 10:
            return getTripleRunsWithSingles(tilesToSearch, handSize);
         case 9:
            return getTripleRunsWithPairs(tilesToSearch, handSize);
         case 11:
            return getQuadsWithSingles(tilesToSearch);
         case 12:
            return getQuadsWithPairs(tilesToSearch);
         case 14:
            return getJokerPair(tilesToSearch);
      }

      // A type without a case throws Error rather than returning an empty vector.
      throw new Error("Unknown card type:" + type);
   }


   /**
    * Maps each point value to the indexes of the tiles that have it.
    *
    * @param checkVector Hand to index
    * @return Hashtable with the values as keys and byte arrays of indexes as items
    */
   public static Hashtable indexByValue (Vector checkVector) {
      // Each key is getPoints() as a decimal string and maps to tile indexes in ascending order.
      // Indexes are cast to byte, so they stay non-negative only for hands of at most 128 tiles.
      Hashtable indexes = new Hashtable();
      byte[] oldByte = null;
      String key;

      for (int i = 0; i < checkVector.size(); i++) {
         oldByte = null;
         key = String.valueOf(((Card) checkVector.elementAt(i)).getPoints());
         // if there are already other tiles with the same value, keep them
         if (indexes.containsKey(key)) {
            oldByte = (byte[]) indexes.get(key);
            // appendByte returns a new array, so the stored array is replaced rather than grown.
            indexes.put(key, appendByte(oldByte, (byte) i));
         } else {
            indexes.put(key, new byte[] {(byte) i});
         }
      }

      return indexes;
   }


   /**
    * True when any tile has 100, 150 or 140 points.
    */
   public static boolean hasSpecialTile (Vector checkVector) {
      int points;

      for (int i = 0; i < checkVector.size(); i++) {
         points = ((Card) checkVector.elementAt(i)).getPoints();

         if (points == 100
               || points == 150
               || points == 140) {
            return true;
         }
      }

      return false;
   }


   /**
    * True for the bombs, types 13 and 14, only.
    */
   public static boolean isBomb (Vector tiles) {
      int type = new HandClassifier(tiles).getHandType();

      if ((type == 13)
            || (type == 14)) {
         return true;
      }

      return false;
   }


   public static boolean isJokerPair (Vector tiles) {
      int type = new HandClassifier(tiles).getHandType();

      if (14 == type) {
         return true;
      }

      return false;
   }


   /**
    * Finds a group to play from the current hand.
    *
    * @param currHand Current hand to take tiles from
    * @param centerTiles Tiles that the chosen group has to cover
    * @param handDiscarded Previous hand to claim over
    *
    * @return The matching group, or null
    */
   public static Vector findBestMatch (Vector currHand, Vector centerTiles,
                                       Vector handDiscarded) {
      // An empty discard searches every group type; otherwise only groups of the discard's type
      // that claim over it are searched.
      if ((handDiscarded == null) || handDiscarded.isEmpty()) {
         return findWinningGroups(currHand, centerTiles);
      } else {
         return findBestWin(currHand, centerTiles, handDiscarded);
      }
   }


   private static void fillSuit (int suitNumber, Vector[] whichHands,
                                 int[] randomNumbers) {
      // Hand suitNumber takes indexes suitNumber*handSize up to (suitNumber+1)*handSize-1. With 54
      // numbers, hand 1 takes 17 to 33.
      int handSize = randomNumbers.length / 3 - 1;
      whichHands[suitNumber] = new Vector();

      for (int i = suitNumber * handSize;
           i < (suitNumber+1) * handSize;
           i++) {
         whichHands[suitNumber].addElement(new Card(randomNumbers[i]));
      }
   }


   private static boolean isValidResult (int result) {
      // 0 and -1 are the only rejected types.
      return !((result == 0) ||
            (result == -1));
   }


   private static Vector getTripleRuns (Vector tiles, int numOfTiles) {
      // Each run is numOfTiles/3 triplets whose values drop by one; 6 tiles give runs of two
      // triplets.
      int thisSize = numOfTiles / 3;
      // find all of the three of a kinds
      Vector triplesVector = groupByLength(tiles, 3, false);

      // keep only the adjacent runs
      return splitIntoRuns(triplesVector, thisSize);
   }


   private static Vector getTriplets (Vector tiles) {
      return groupByLength(tiles, 3, false);
   }


   /**
    * Gets all runs of adjacent pairs.
    *
    * @param tiles Hand to search in
    * @param handSize Number of tiles in a run
    *
    * @return Collection of adjacent pairs
    */
   private static Vector getPairRuns (Vector tiles, int handSize) {
      // A run is handSize/2 pairs whose values drop by one. Strict sizing lets a value held three
      // or four times still give a pair from its first two tiles.
      int finalSize = handSize / 2;
      Vector initialCollection = groupByLength(tiles, 2, true);

      return splitIntoRuns(initialCollection, finalSize);
   }


   /**
    * Gets all pairs. When not checking a hand, the tiles in runs of five are
    * left out first and only exact pairs are taken.
    *
    * @param tiles Hand to search in
    * @param checkingHand True if checking all of the drawn tiles
    *
    * @return Vector of pairs
    */
   private static Vector getPairs (Vector tiles, boolean checkingHand) {
      Vector fourVector = null;
      Vector tempVector = null;
      Vector tempCollection = new Vector();
      int sizeOfLong = 5;

      // When checking, every value with at least two tiles gives a pair; otherwise only values
      // held exactly twice count.
      if (checkingHand) {
         return groupByLength(tiles, 2, true);
      }

      // The copy keeps the caller's tiles unchanged by the removals below.
      for (int i = 0; i < tiles.size(); i++) {
         tempCollection.addElement(tiles.elementAt(i));
      }

      // filter out all of the runs of five
      fourVector = splitIntoRuns(groupByLength(tiles, 1, true), sizeOfLong);

      // Tiles in every run of five consecutive values are removed before pairs are taken.
      // Overlapping runs are all found, so six consecutive values give two runs.
      for (int i = 0; i < fourVector.size(); i++) {
         tempVector = (Vector) fourVector.elementAt(i);
         for (int j = 0; j < tempVector.size(); j++) {
            tempCollection.removeElement(tempVector.elementAt(j));
         }
      }

      // find all of the pairs
      return groupByLength(tempCollection, 2, false);
   }


   /**
    * Gets all runs of single tiles of the given length. When not checking a
    * hand, the runs are returned only if taking them out of the hand does not
    * leave more single groups than before.
    *
    * @param tiles All of the tiles that need to be searched
    * @param numOfTiles Length of a run
    * @param checkingHand Is this hand currently being checked?
    *
    * @return All of the contiguous groups that can be tested
    */
   private static Vector getRuns (Vector tiles, int numOfTiles,
                                        boolean checkingHand) {
      Vector singles = null;

      // When checking, every run of numOfTiles consecutive values is returned, with one tile per
      // value.
      if (checkingHand) {
         Vector initialSequence = groupByLength(tiles, 1, true);
         return splitIntoRuns(initialSequence, numOfTiles);
      }

      singles = getSingles(tiles, false);

      Vector tempVector = null;
      Vector tempCollection = new Vector();

      for (int i = 0; i < tiles.size(); i++) {
         tempCollection.addElement(tiles.elementAt(i));
      }

      Vector suitVector = splitIntoRuns(groupByLength(tiles, 1, true), numOfTiles);

      int sizeOfSuit = suitVector.size();

      for (int i = 0; i < sizeOfSuit; i++) {
         tempVector = (Vector) suitVector.elementAt(i);
         for (int j = 0; j < tempVector.size(); j++) {
            tempCollection.removeElement(tempVector.elementAt(j));
         }
      }

      Vector tempSingles = null;
      tempSingles = getSingles(tempCollection, false);

      // The runs are returned only if taking their tiles out leaves no more single groups than
      // before; otherwise the result is empty.
      if (singles.size() >= tempSingles.size()) {
         return suitVector;
      }

      return new Vector();
   }


   /**
    * Gets the single tiles. When not checking a hand, the tiles in runs of
    * five are left out first; if nothing else is left and more than one run
    * exists, the first tile of the last run is returned.
    *
    * @param tiles Hand to search in
    * @param isCheckingHand True if checking all of the drawn tiles
    *
    * @return Vector of single tile groups
    */
   private static Vector getSingles (Vector tiles, boolean isCheckingHand) {
      int sequenceLength = 5; // this number must always be greater than 1
      Vector fourVector = null;
      Vector filtered = null;
      Vector result = new Vector();

      if (isCheckingHand) {
         // When checking, every value gives one single made of its first tile.
         return groupByLength(tiles, 1, true);
      }

      Vector tempVector = null;
      Vector tempCollection = new Vector();
      for (int i = 0; i < tiles.size(); i++) {
         tempCollection.addElement(tiles.elementAt(i));
      }

      // get all runs of five
      fourVector = splitIntoRuns(groupByLength(tiles, 1, true), sequenceLength);

      for (int i = 0; i < fourVector.size(); i++) {
         tempVector = (Vector) fourVector.elementAt(i);
         for (int j = 0; j < tempVector.size(); j++) {
            tempCollection.removeElement(tempVector.elementAt(j));
         }
      }

      // take all of the remaining singles
      filtered = groupByLength(tempCollection, 1, false);
      // With no exact singles left, a single is made from the first tile of the last run only when
      // there are at least two runs of five; one run or none gives an empty result.
      if (filtered.isEmpty() && fourVector.size() > 1) {
         tempVector = new Vector();
         tempVector.addElement(((Vector) fourVector.lastElement()).elementAt(0));
         result.addElement(tempVector);
      } else if (!filtered.isEmpty()) {
         result = filtered;
      }

      return result;
   }


   private static Vector getHighTiles (Vector tiles, int tileNum) {
      Vector result = new Vector();
      Card tempCard = null;
      // Only tiles with at least 100 points are grouped, and each value with at least tileNum such
      // tiles gives its first tileNum.
      int valueOfHand = 100;

      for (int i = 0; i < tiles.size(); i++) {
         tempCard = (Card) tiles.elementAt(i);

         if (tempCard.getPoints() >= valueOfHand) {
            result.addElement(tempCard);
         }
      }

      return groupByLength(result, tileNum, true);
   }


   /**
    * Adds to main in place and returns that same vector.
    */
   private static Vector appendAll (Vector main, Vector afterOne) {
      for (int i = 0; i < afterOne.size(); i++) {
         main.addElement(afterOne.elementAt(i));
      }

      return main;
   }


   /**
    * Gets all groups of exactly four tiles of the same value.
    *
    * @param tiles Hand to search in
    *
    * @return Vector of groups of four
    */
   private static Vector getQuadGroups (Vector tiles) {
      // Only values held exactly four times form a group; five or more tiles of a value give
      // nothing.
      return groupByLength(tiles, 4, false);
   }


   /**
    * Gets every group of exactly three tiles combined with the last pair
    * found.
    *
    * @param tiles Hand to search in
    * @param isForFive True if checking all of the drawn tiles
    *
    * @return Vector containing Vectors for each possible combination
    */
   private static Vector getTriplesWithPair (Vector tiles, boolean isForFive) {
      Vector fourVector = null;
      Vector tempVector = null;
      Vector finalResult = new Vector();

      // Only the pair that groupByLength lists last is used. An empty or null result gives an
      // empty vector.
      tempVector = getPairs(tiles, isForFive);

      if ((tempVector == null) || tempVector.isEmpty()) {
         return finalResult;
      }

      // take the last pair found
      fourVector = (Vector) tempVector.lastElement();

      // then find all of the triplets
      finalResult = groupByLength(tiles, 3, false);

      // add the pair to each triplet
      for (int i = 0; i < finalResult.size(); i++) {
         // Each triplet vector is new from groupByLength, so appending the pair changes no vector
         // the caller holds.
         for (int j = 0; j < fourVector.size(); j++) {
            ((Vector) finalResult.elementAt(i)).addElement(fourVector.elementAt(j));
         }
      }

      return finalResult;
   }


   /**
    * Joins groups whose first tiles form a run of the given length.
    *
    * @param groupedTriplets Complete set of all possible groups
    * @param sizeOfSuit Number of groups in a run
    *
    * @return Joined groups, one per run found
    */
   private static Vector splitIntoRuns (Vector groupedTriplets, int sizeOfSuit) {
      // Only the first tile of each group is compared. With first values 9, 8, 7, 5 and sizeOfSuit
      // 2, the starts are 0 and 1, giving groups 9+8 and 8+7; runs may share groups.
      Vector indexValues = new Vector();
      Vector returnVector = new Vector();
      Vector tripletVector = null;

      // enter with the first value
      for (int i = 0; i < groupedTriplets.size(); i++) {
         indexValues.addElement(((Vector) groupedTriplets.elementAt(i))
               .elementAt(0));
      }

      Vector suitVector = findRunStarts(indexValues, sizeOfSuit);

      for (int i = 0; i < suitVector.size(); i++) {
         Integer indexStart = (Integer) suitVector.elementAt(i);
         Vector newVector = new Vector();

         for (int j = indexStart.intValue();
              j < indexStart.intValue()+sizeOfSuit;
              j++) {
            // j stays below groupedTriplets.size() because findRunStart reports only windows that
            // fit.
            tripletVector = (Vector) groupedTriplets.elementAt(j);

            for (int k = 0; k < tripletVector.size(); k++) {
               newVector.addElement(tripletVector.elementAt(k));
            }
         }

         returnVector.addElement(newVector);
      }

      return returnVector;
   }


   /**
    * Collects the start indexes of all runs of the given length.
    *
    * @param checkVector Vector to trace its values through
    * @param sizeOfSuit Length of a run
    *
    * @return Vector which contains the start indexes as Integers
    */
   private static Vector findRunStarts (Vector checkVector, int sizeOfSuit) {
      int start = 0;
      int unsetVal = -1;
      Vector result = new Vector();

      // Restarting one past each found start reports overlapping runs as well.
      for (int i = findRunStart(checkVector, start, sizeOfSuit);
           i != unsetVal;
           i = findRunStart(checkVector, start, sizeOfSuit)) {
         result.addElement(new Integer(i));
         start = i+1;
      }

      return result;
   }


   /**
    * Searches the tiles for a run of consecutive values of the given length.
    *
    * @param cardValues Tiles to search
    * @param start First element to check from
    * @param setSize Length of the run
    *
    * @return Index where the run starts, or -1 if there is none
    */
   private static int findRunStart (Vector cardValues, int start, int setSize) {
      Card[] tester = null;

      // Fewer than two elements from start onward, or a run length below two, means there is no
      // run.
      if (start >= cardValues.size()-1 || setSize < 2) {
         return -1;
      }

      // Windows are tested from start onward, and the first consecutive one is returned.
      for (int i = start; i+setSize <= cardValues.size(); i++) {
         tester = new Card[setSize];
         for (byte j = 0; j < tester.length; j++) {
            tester[j] = (Card) cardValues.elementAt(i+j);
         }

         if (isConsecutive(tester)) {
            return i;
         }
      }

      return -1;
   }


   /**
    * Checks if an array of tiles has values that each drop by one.
    *
    * @param tiles Series of tiles in order to be tested
    * @return True if passed set is sequential
    */
   private static boolean isConsecutive (Card[] tiles) {
      // Automatically false if array is size == 1
      if (tiles.length < 2) {
         return false;
      }

      for (byte i = 0; i < tiles.length-1; i++) {
         // Values must fall by exactly one, so ascending or repeated values fail.
         if (tiles[i].getPoints() - tiles[i+1].getPoints() != 1) {
            return false;
         }
      }

      return true;
   }


   /**
    * Gets every group of exactly four tiles combined with two pairs.
    *
    * @param tiles Hand to check in
    * @return Vector of all of the combos
    */
   private static Vector getQuadsWithPairs (Vector tiles) {
      // Each exact four-of-a-kind gets the four tiles of the first two pairs appended, giving
      // eight-tile groups. With fewer than two pairs the result is empty.
      Vector result = new Vector();
      Hashtable indexValues = indexByValue(tiles);
      Vector fourVectors = groupByLength(tiles, 4, false);
      Vector twoVectors = collectPairs(tiles, indexValues, 2);

      if ((twoVectors == null) || twoVectors.isEmpty()) {
         return new Vector();
      }

      for (int i = 0; i < fourVectors.size(); i++) {
         for (int j = 0; j < twoVectors.size(); j++) {
            // twoVectors holds single tiles, and they are appended to the groupByLength vectors in
            // place.
            Vector newVector = (Vector) fourVectors.elementAt(i);
            newVector.addElement(twoVectors.elementAt(j));
         }
      }

      result = fourVectors;

      return result;
   }


   /**
    * Gets every group of exactly four tiles combined with two available
    * tiles.
    *
    * @param tiles Hand to check in
    * @return Vector with all of the combinations
    */
   private static Vector getQuadsWithSingles (Vector tiles) {
      Vector result = new Vector();
      Hashtable indexTable = indexByValue(tiles);
      // findAvailableTile builds new cards rather than taking tiles from the hand; null from
      // either call gives an empty result.
      Card twoOne = findAvailableTile(indexTable);

      // no available tile
      if (twoOne == null) {
         return result;
      }

      Card twoTwo = findAvailableTile(indexTable);

      if (twoTwo == null) {
         return result;
      }

      // Each exact four-of-a-kind gets both cards appended, making six tiles per group.
      result = groupByLength(tiles, 4, false);

      for (int i = 0; i < result.size(); i++) {
         ((Vector) result.elementAt(i)).addElement(twoOne);
         ((Vector) result.elementAt(i)).addElement(twoTwo);
      }

      return result;
   }


   /**
    * Gets the special pair, if both of its values are in the hand.
    *
    * @param tiles Hand to search in
    *
    * @return Vector that contains the special pair, or nothing
    */
   private static Vector getJokerPair (Vector tiles) {
      Hashtable indexValues = indexByValue(tiles);
      Vector result = new Vector();
      Vector tempVector = new Vector();

      // At most one group is returned, and only when both point values are present.
      if (indexValues.containsKey("150") && indexValues.containsKey("140")) {
         tempVector.addElement(new Card(54));
         tempVector.addElement(new Card(53));
         result.addElement(tempVector);
      }

      return result;
   }


   /**
    * Gets runs of triplets combined with pairs, one pair per triplet.
    *
    * @param tiles Hand to search in
    * @param handNum Total number of tiles in the group
    *
    * @return Vector containing all possible combinations
    */
   private static Vector getTripleRunsWithPairs (Vector tiles, int handNum) {
      // handNum/5 triplets in a run plus one pair per triplet: 10 tiles give two triplets and two
      // pairs.
      handNum /= 5;
      Vector suitGroups = splitIntoRuns(groupByLength(tiles, 3, false), handNum);

      if (suitGroups.size() < 1) {
         return suitGroups;
      }

      Hashtable indexValues = indexByValue(tiles);
      Vector twoVectors = collectPairs(tiles, indexValues, handNum);

      // Too few pairs empties the result even when runs exist.
      if ((twoVectors == null) || twoVectors.isEmpty()) {
         return new Vector();
      }

      for (int i = 0; i < suitGroups.size(); i++) {
         for (int j = 0; j < twoVectors.size(); j++) {
            Vector newVector = (Vector) suitGroups.elementAt(i);
            newVector.addElement(twoVectors.elementAt(j));
         }
      }

      return suitGroups;
   }


   /**
    * Gets runs of triplets combined with one available tile per triplet.
    *
    * @param tiles Hand to search in
    * @param handNum Total number of tiles in the group
    *
    * @return Vector containing all possible combinations
    */
   private static Vector getTripleRunsWithSingles (Vector tiles, int handNum) {
      // handNum/4 triplets in a run plus one tile per triplet: 8 tiles give two triplets and two
      // tiles.
      handNum /= 4;
      Vector results = splitIntoRuns(groupByLength(tiles, 3, false), handNum);

      if (results.size() < 1) {
         return results;
      }

      Card[] evens = new Card[handNum];
      Card tempCard = null;
      Hashtable indexValues = indexByValue(tiles);

      for (int i = 0; i < handNum; i++) {
         tempCard = findAvailableTile(indexValues);
         if (tempCard == null) {
            // no available tile
            return new Vector();
         }
         evens[i] = tempCard;
      }

      for (int i = 0; i < results.size(); i++) {
         for (int j = 0; j < handNum; j++) {
            Vector newVector = (Vector) results.elementAt(i);
            newVector.addElement(evens[j]);
         }
      }

      return results;
   }


   /**
    * Finds the first valid value that is in the table at most twice.
    *
    * @param indexValues Index table of the current hand
    *
    * @return New card of that value, or null
    */
   private static Card findAvailableTile (Hashtable indexValues) {
      int maxVal;
      // Values are checked in validValues order. A value absent from the hand is skipped, so only
      // values held once or twice qualify.
      for (int i = 0, len = HandClassifier.validValues.length; i < len; i++) {
         if (indexValues.containsKey(String
               .valueOf(HandClassifier.validValues[i]))) {
            maxVal = ((byte[])indexValues
                  .get(String.valueOf(HandClassifier.validValues[i]))).length;
            if (maxVal <= 2) {
               return new Card(HandClassifier.validValues[i]);
            }
         }
      }

      return null;
   }


   /**
    * Collects the tiles of all values that appear exactly twice.
    *
    * @param tiles Hand to search in
    * @param indexValues Index table of the hand
    * @param handNum Number of pairs needed
    *
    * @return The tiles of the first handNum pairs, or null if there are fewer
    */
   private static Vector collectPairs (Vector tiles, Hashtable indexValues, int handNum) {
      Vector twosVector = new Vector();
      byte[] newByte;

      // Pairs are collected in validValues order, and values held three or more times are skipped.
      for (int i = 0, len = HandClassifier.validValues.length; i < len; i++) {
         if (indexValues.containsKey(String
               .valueOf(HandClassifier.validValues[i]))) {
            newByte = ((byte[])indexValues
                  .get(String.valueOf(HandClassifier.validValues[i])));
            if (2 == newByte.length) {
               twosVector.addElement(tiles.elementAt(newByte[0])); // add first one
               twosVector.addElement(tiles.elementAt(newByte[1])); // then second one
            }
         }
      }

      // keep only as many pairs as needed
      if (twosVector.size() >= handNum*2) {
         // With handNum 0 this returns an empty vector.
         Vector realTwosVector = new Vector();

         for (int i = 0; i < handNum*2; i++) {
            realTwosVector.addElement(twosVector.elementAt(i));
         }

         return realTwosVector;
      }

      // Fewer than handNum pairs gives null, not an empty vector.
      return null;
   }


   /**
    * Always returns a new array one longer than mainArray; a null mainArray gives an array holding
    * only addOn. oneByte is never null, so only the mainArray check decides the branch.
    */
   private static byte[] appendByte (byte[] mainArray, byte addOn) {
      byte[] oneByte = new byte[1];
      oneByte[0] = addOn;

      if (mainArray == null && oneByte == null) {
         return null;
      } else if (mainArray == null || oneByte == null) {
         byte[] resultArray;
         byte[] tempByte;

         if (mainArray == null) {
            tempByte = oneByte;
         } else{
            tempByte = mainArray;
         }

         resultArray = new byte[tempByte.length];
         System.arraycopy(tempByte, 0, resultArray, 0, tempByte.length);

         return resultArray;
      }

      byte[] result = new byte[mainArray.length + oneByte.length];
      System.arraycopy(mainArray, 0, result, 0, mainArray.length);
      System.arraycopy(oneByte, 0, result, mainArray.length, oneByte.length);

      return result;
   }


   private static Vector findBestWin (Vector tiles, Vector centerTiles, Vector oldHand) {
      // A discard of type 1 is never answered here. Candidates are built from the discard's type
      // and size with checkingHand true.
      HandClassifier classifier = new HandClassifier(oldHand);
      int oldType = classifier.getHandType();
      Vector checkVector = null;
      Vector arrayOfHands;

      if (oldType == 1) {
         return null;
      }

      arrayOfHands = getGroupsByType(tiles, oldType, oldHand.size(), true);

      for (int i = 0; i < arrayOfHands.size(); i++) {
         checkVector = (Vector) arrayOfHands.elementAt(i);
         if (new HandClassifier(checkVector).getHandType() == 13) {
            arrayOfHands.removeElement(checkVector);
            i--;
         } else if (!canClaimOver(oldHand, checkVector)) {
            arrayOfHands.removeElement(checkVector);
            i--; // decrement variable since it is one index less
         }
      }

      // check the hands in reverse order
      for (int i = arrayOfHands.size()-1; i >= 0; i--) {
         checkVector = (Vector) arrayOfHands.elementAt(i);
         // The first covering group found from the end is returned, with the tiles matching
         // centerTiles removed.
         if (canFormHand(centerTiles, checkVector)) {
            checkVector = removeMatchedTiles(centerTiles, checkVector);
            return checkVector;
         }
      }

      return null;
   }


   private static Vector findWinningGroups (Vector currHand, Vector centerTiles) {
      Vector tempVector = null;
      Vector arrayOfHands = new Vector();
      // This order sets priority: the first group, in this order, that covers centerTiles is
      // returned.
      byte[] typeToCheck = new byte[] {1, 2, 7, 4, 5, 6, 8, 10, 9, 13, 14, 11, 12, 3};
      int sizeOfHand;
      int type = -1;

      for (int i = 0; i < typeToCheck.length; i++) {
         type = typeToCheck[i];
         // Sizes used: 6 is a run of five; 7 is three pairs; 8 is two triplets; 9 is two triplets
         // and two pairs; 10 is two triplets and two tiles. Types that do not read handSize ignore
         // it.
         sizeOfHand = -100; // set to absurd number to find errors

         switch (type) {
            case 6:
               sizeOfHand = 5;
               break;
            case 7:
            case 8:
            case 11:
               sizeOfHand = 6;
               break;
            case 9:
               sizeOfHand = 10;
               break;
            case 10:
            case 12:
               sizeOfHand = 8;
               break;
            default:
               break;
         }

         tempVector = getGroupsByType(currHand, type, sizeOfHand, true);

         if ((tempVector != null) && !tempVector.isEmpty()) {
            for (int j = 0; j < tempVector.size(); j++) {
               arrayOfHands.addElement(tempVector.elementAt(j));
            }
         }
      }

      for (int i = 0; i < arrayOfHands.size(); i++) {
         Vector testVector = (Vector) arrayOfHands.elementAt(i);
         if (canFormHand(centerTiles, testVector)) {
            testVector = removeMatchedTiles(centerTiles, testVector);
            return testVector;
         }
      }

      return null;
   }


   /**
    * Removes the tiles of the old hand from the returned group.
    *
    * @param oldHand Tiles to take out of the group
    * @param returnVector Group to remove the tiles from
    * @return The group without the matching tiles
    */
   private static Vector removeMatchedTiles (Vector oldHand, Vector returnVector) {
      // returnVector is changed in place and returned, while oldHand is only read through a copy.
      Vector compVector;
      Card hashCard;
      Card testingCard;
      int codeToReplace = 56;
      Card placeholderCard = new Card(codeToReplace);

      compVector = new Vector();

      for (int i = 0; i < oldHand.size(); i++) {
         compVector.addElement(oldHand.elementAt(i));
      }

      for (int i = 0; i < compVector.size(); i++) {
         testingCard = (Card) compVector.elementAt(i);

         for (int j = 0; j < returnVector.size(); j++) {
            hashCard = (Card) returnVector.elementAt(j);

            // Every group tile with the same code as a hand tile is removed, and that hand slot is
            // marked with the placeholder.
            if (testingCard.getCode() == hashCard.getCode()) {
               compVector.setElementAt(placeholderCard, i);
               returnVector.removeElement(hashCard);
               j--;
            }
         }
      }

      for (int i = 0; i < compVector.size(); i++) {
         testingCard = (Card) compVector.elementAt(i);
         if (testingCard.getPoints() == codeToReplace) {
            compVector.removeElement(testingCard);
            i--;
         }
      }

      // Each remaining hand tile then removes at most one group tile with equal points.
      for (int i = 0; i < compVector.size(); i++) {
         testingCard = (Card) compVector.elementAt(i);
         for (int j = 0; j < returnVector.size(); j++) {
            hashCard = (Card) returnVector.elementAt(j);
            if (testingCard.getPoints() == hashCard.getPoints()) {
               returnVector.removeElement(hashCard);
               j--;
               break;
            }
         }
      }

      return returnVector;
   }


   /**
    * Checks whether the group covers all of the tiles of the hand.
    *
    * @param hand Tiles that have to be covered
    * @param removeFrom Group to check
    * @return True if the group covers the hand
    */
   public static boolean canFormHand (Vector hand, Vector removeFrom) {
      HandClassifier classifier = new HandClassifier(removeFrom);

      // For a type 4 group, the hand must hold exactly one tile whose points differ from the pair
      // value.
      if (4 == classifier.getHandType()) {
         int pairValue = classifier.findHandValue();
         Vector tempVector = new Vector();

         for (int i = 0; i < hand.size(); i++)
            tempVector.addElement(hand.elementAt(i));

         for (int i = 0; i < tempVector.size(); i++) {
            if (pairValue == ((Card) tempVector.elementAt(i)).getPoints()) {
               tempVector.removeElementAt(i);
               i--; // reset index for the removed element
            }
         }

         // For example, a hand of pair-value tiles plus one other tile passes; two other tiles
         // fail.
         if (tempVector.size() != 1) {
            return false;
         } else {
            int firstValue = ((Card) tempVector.elementAt(0)).getPoints();

            // keep only the tiles with either value in removeFrom
            for (int i = 0; i < removeFrom.size(); i++) {
               // removeFrom is changed in place, keeping only tiles of the pair value or of that
               // one other value.
               int cardValue = ((Card) removeFrom.elementAt(i)).getPoints();
               if (cardValue != pairValue && cardValue != firstValue) {
                  removeFrom.removeElementAt(i);
                  i--; // reset index for the removed element
               }
            }

            return true;
         }
      } else {
         // getCountByValue stores counts as Strings, hence the parsing. Each value in the hand
         // must appear at least as often in removeFrom.
         Hashtable oldHashTable = new HandClassifier(hand).getCountByValue();
         Hashtable returnHashTable = new HandClassifier(removeFrom).getCountByValue();
         int testingCount;
         String key;

         // Checking counts between two Vectors
         for (int i = 0; i < HandClassifier.validValues.length; i++) {
            key = String.valueOf(HandClassifier.validValues[i]);
            // check to make sure the key exists in both containers
            if (oldHashTable.containsKey(key)) {
               testingCount = Integer.parseInt((String) oldHashTable.get(key));
               if (!returnHashTable.containsKey(key)) {
                  return false;
               } else {
                  if (testingCount > Integer.parseInt((String) returnHashTable.get(key))) {
                     return false;
                  }
               }
            }
         }

         Vector compVector = new Vector();
         int codeToTest = 56;
         Card returnCard;
         Card placeholderCard = new Card (codeToTest);
         Card testingCard;

         for (int i = 0; i < hand.size(); i++) {
            compVector.addElement(hand.elementAt(i));
         }

         // Replacing all of the matching cards in compVector
         for (int i = 0; i < compVector.size(); i++) {
            // Matched slots are replaced by the placeholder, and any slot left unreplaced fails
            // the check below.
            testingCard = (Card) compVector.elementAt(i);
            for (int j = 0; j < removeFrom.size(); j++) {
               returnCard = (Card) removeFrom.elementAt(j);
               if (testingCard.getPoints() == returnCard.getPoints()) {
                  compVector.setElementAt(placeholderCard, i);
               }
            }
         }

         for (int i = 0; i < compVector.size(); i++) {
            if (((Card) compVector.elementAt(i)).getCode() != codeToTest)
               return false;
         }
      }

      return true;
   }


   /**
    * Gets every group of exactly three tiles combined with the first tile of
    * the last single group.
    *
    * @param tiles Current hand
    * @param whatToCheck True if checking all of the drawn tiles
    *
    * @return Vector of the combinations
    */
   public static Vector getTriplesWithSingle (Vector tiles, boolean whatToCheck) {
      // Each exact triplet gets the first tile of the last single group appended; with no singles
      // the result is empty.
      Vector tempVector;
      Card checkCard;
      Vector returnV = new Vector();

      tempVector = getSingles(tiles, whatToCheck);

      if ((tempVector == null) || tempVector.isEmpty()) {
         return returnV;
      }

      tempVector = (Vector) tempVector.lastElement();
      checkCard = (Card) tempVector.elementAt(0);
      returnV = groupByLength(tiles, 3, false);

      for (int i = 0; i < returnV.size(); i++) {
         ((Vector) returnV.elementAt(i)).addElement(checkCard);
      }

      return returnV;
   }


   /**
    * Gets the groups of tiles with the same value.
    *
    * @param checkVector Hand to search from
    * @param tileNum Size of each group
    * @param strictSizing False if a value must appear exactly tileNum times,
    * true if at least tileNum times
    *
    * @return The vector of Vectors, from the highest value to the lowest
    */
   public static Vector groupByLength (Vector checkVector, int tileNum, boolean strictSizing) {
      // Values are walked from the last entry of validValues to the first, and values outside
      // validValues are never grouped. The groups are new vectors that share the tile objects of
      // checkVector.
      Hashtable indexValues = indexByValue(checkVector);
      Vector returnSet = new Vector();
      byte[] oneToSelect;
      Vector newVector;
      int min = HandClassifier.validValues.length - 1;

      // go from the highest value to lowest
      for (int i = min; i >= 0; i--) {
         String valueToCheck = String.valueOf(HandClassifier.validValues[i]);

         // cards that have the same value
         if (indexValues.containsKey(valueToCheck)) {
            oneToSelect = (byte[]) indexValues.get(valueToCheck);

            if (strictSizing) {
               // A value with more tiles than tileNum gives its first tileNum by index.
               if (oneToSelect.length >= tileNum) {
                  newVector = new Vector();
                  // takes only the first tileNum cards
                  for (int j = 0; j < tileNum; j++) {
                     newVector.addElement(checkVector.elementAt(oneToSelect[j]));
                  }
                  returnSet.addElement(newVector);
               }
            } else {
               if (oneToSelect.length == tileNum) {
                  newVector = new Vector();
                  for (int j = 0; j < tileNum; j++) {
                     newVector.addElement(checkVector.elementAt(oneToSelect[j]));
                  }
                  returnSet.addElement(newVector);
               }
            }
         }
      }

      return returnSet;
   }
}
