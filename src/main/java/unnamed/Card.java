package unnamed;

/* 说明：
 *  Card 是一张扑克牌。编码 1..52 是四种花色，每种 13 张，依次为 A,2,3..K；
 *  53 小王，54 大王，55 牌背，56 小牌背（占位）。
 */

public class Card {

    public boolean chosen=false;
    private int code;

    public Card(int code){
        this.code=code;
    }

    public int getCode(){
        return code;
    }

    /**
     * 3..13 count as their rank, A 14, 2 100, the small joker 140 and the big joker 150. A code
     * above 54 counts as itself, so cards built from point values keep those points.
     */
    public int getPoints(){
        if (code>54){
            return code;
        }
        if (code==54){
            return 150;
        }
        if (code==53){
            return 140;
        }
        int rank=(code-1)%13+1;
        if (rank==1){
            return 14;
        }
        if (rank==2){
            return 100;
        }
        return rank;
    }
}
