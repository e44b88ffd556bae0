package unnamed;

import java.util.Vector;

/* 说明：
 *  AiPlayer 是电脑玩家：随机叫分，按牌型找出要出的牌。
 */

public class AiPlayer {

    // 2 地主，0 地主下家，1 地主上家
    private int role;

    /**
     * A random bid of 0..3; one not above highestBid is a pass (0).
     */
    public int randomRoll(int highestBid){
        int bid=Drawing.randomPermutation(4, 0)[0];
        return bid>highestBid?bid:0;
    }

    public void setRole(int role){
        this.role=role;
    }

    /**
     * Returns the cards played, taken out of hand, or null to pass. Leading plays the lowest group
     * of the first type found among runs of five, triples with a pair, triples with a single,
     * pairs and singles. Following plays the lowest group of the same type that beats the last
     * play, or, when the other side is down to five cards, the lowest bomb that does. A farmer
     * never beats its partner.
     */
    public Vector findPlay(Vector hand, Vector lastPlayed, boolean lastIsLandlord, int landlordCount, int otherCount){
        Vector group=null;
        if (lastPlayed==null||lastPlayed.isEmpty()){
            int[][] types={{6,5},{5,5},{4,4},{2,2},{1,1}};
            for (int i=0;i<types.length&&group==null;i++){
                Vector groups=TileHands.getGroupsByType(hand, types[i][0], types[i][1], false);
                if (!groups.isEmpty()){
                    group=(Vector) groups.lastElement();
                }
            }
            if (group==null){
                group=new Vector();
                Card lowest=(Card) hand.elementAt(0);
                for (int i=1;i<hand.size();i++){
                    if (((Card) hand.elementAt(i)).getPoints()<lowest.getPoints()){
                        lowest=(Card) hand.elementAt(i);
                    }
                }
                group.addElement(lowest);
            }
        }else {
            if (role!=2&&!lastIsLandlord){
                return null;
            }
            int type=new HandClassifier(lastPlayed).getHandType();
            group=TileHands.findLastMatch(TileHands.getGroupsByType(hand, type, lastPlayed.size(), false), lastPlayed);
            Vector bombs=TileHands.findBombs(hand);
            if (group==null&&bombs!=null&&(role==2?otherCount:landlordCount)<=5){
                group=TileHands.findLastMatch(bombs, lastPlayed);
            }
            if (group==null){
                return null;
            }
        }
        // Groups may hold cards built from point values; each stands for a hand card of equal points.
        Vector played=new Vector();
        for (int i=0;i<group.size();i++){
            Card card=(Card) group.elementAt(i);
            Card own=hand.contains(card)&&!played.contains(card)?card:null;
            for (int j=0;j<hand.size()&&own==null;j++){
                Card c=(Card) hand.elementAt(j);
                if (c.getPoints()==card.getPoints()&&!played.contains(c)){
                    own=c;
                }
            }
            if (own==null){
                return null;
            }
            played.addElement(own);
        }
        for (int i=0;i<played.size();i++){
            hand.removeElement(played.elementAt(i));
        }
        return played;
    }
}
