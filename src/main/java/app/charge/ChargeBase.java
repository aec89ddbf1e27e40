package app.charge;

/**
 * Abstract with no members of its own; everything comes from Charge.
 */
public abstract class ChargeBase implements Charge {

    public ChargeBase(){

    }

}
