package com.altetra.rp1600.sdk.finger;

public class TPCCmd {
    public int CLA;		//Class of instruction
    public int INS;			//Instruction code
    public int P1;
    public int P2;
    public int	LC;
    public int LE;
}
