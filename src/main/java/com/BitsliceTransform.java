package com;

final class BitsliceTransform
implements BlockTransform
{
    /**
     * The shared cipher state this transform updates.
     */
    private final CipherState state;

    /**
     * Ctor.
     */
    private BitsliceTransform(CipherState state)
    {
        this.state = state;
    }

    /**
     * The second parameter is unused and only distinguishes this
     * constructor from the private one.
     */
    BitsliceTransform(
    final CipherState cs,
    final byte placeHolder)
    {
        this(cs);
    }

    /** {@inheritDoc} */
    @Override
    public final void transform(
    final byte[] in,
    final byte[] out)
    {
        // Every field is both an input and scratch space. Many are read here and then overwritten
        // with intermediates further down, so the steps must run in exactly this order. Each call
        // starts from whatever the previous call left in the state, so two calls are not the same
        // as one. As a whole, b becomes ¬bu & (Q | (bJ ^ (A & ao))), built from the incoming bJ
        // and ao before later steps replace them.
        state.b = state.A    & state.ao;    // b <- A & ao
        state.b = state.bJ  ^ state.b;     // b <- bJ ^ b
        state.b = state.Q   | state.b;     // b <- Q | b
        state.b = ~state.bu & state.b;     // b <- ¬bu & b

        // Example: with e = 0 and A = 1 in some bit, ¬e & A is 1 there and cv takes the inverse of
        // Y in that bit.
        state.cv = ~state.e & state.A;     // cv <- ¬e & A
        state.cv = state.Y ^ state.cv;     // cv <- Y ^ cv
        state.bO = state.cv ^ state.bO;    // bO <- cv ^ bO
        state.b = state.bO ^ state.b;      // b <- bO ^ b

        // This reads the incoming cz before it is replaced. With cz = 1 the bit is cleared
        // whatever A holds.
        state.cz = ~state.cz & state.A;    // cz <- ¬cz & A
        state.cz = state.cC ^ state.cz;    // cz <- cC ^ cz
        state.bI = state.cz ^ state.bI;    // bI <- cz ^ bI
        state.cs = state.bI ^ state.cs;    // cs <- bI ^ cs

        // The incoming ao is read here. It must stay ahead of the step that reassigns ao from bI
        // and br.
        state.bI = ~state.e & state.A;     // bI <- ¬e & A
        state.bI = state.ao ^ state.bI;    // bI <- ao ^ bI
        state.aW = state.bI ^ state.aW;    // aW <- bI ^ aW
        state.bS = state.aW ^ state.bS;    // bS <- aW ^ bS

        // Y is read once more here, after its use in cv, and is not written anywhere in this
        // method.
        state.aW = ~state.Y & state.A;     // aW <- ¬Y & A
        state.S = state.aW ^ state.S;      // S <- aW ^ S
        state.am = state.S ^ state.am;     // am <- S ^ am

        // This chain reads the incoming cy and at. Both are overwritten soon after from D, L and
        // bs, so the chain must come first. cm absorbs cy ^ (A & bJ) before Q masks bJ.
        state.bJ = state.A   & state.bJ;   // bJ <- A & bJ
        state.bJ = state.cy ^ state.bJ;    // bJ <- cy ^ bJ
        state.cm = state.bJ ^ state.cm;    // cm <- bJ ^ cm
        state.bJ = state.Q   & state.bJ;   // bJ <- Q & bJ
        state.bJ = state.at ^ state.bJ;    // bJ <- at ^ bJ

        // Overall cE = cm ^ (bu | (bx ^ (Q & ¬(cE ^ A)))). It uses cm as just updated and the
        // incoming bx, which is replaced a few steps later.
        state.cE = state.cE ^ state.A;     // cE <- cE ^ A
        state.cE = state.Q & ~state.cE;    // cE <- Q & ¬cE
        state.cE = state.bx ^ state.cE;    // cE <- bx ^ cE
        state.cE = state.bu | state.cE;    // cE <- bu | cE
        state.cE = state.cm ^ state.cE;    // cE <- cm ^ cE

        // This chain carries one change forward. The new f equals the old f ^ aE ^ aX ^ by ^ bs,
        // all taken from their values on entry. All the steps that follow read this updated f.
        state.by = state.bs ^ state.by;    // by <- bs ^ by
        state.aX = state.by ^ state.aX;    // aX <- by ^ aX
        state.aE = state.aX ^ state.aE;    // aE <- aX ^ aE
        state.f  = state.aE ^ state.f;     // f  <- aE ^ f

        // From here aE, aX and by are rebuilt from the new f. by = (v | f) & ¬v reduces to f & ¬v.
        // Example: v = 0, f = 1 gives 1.
        state.aE = state.v | state.f;      // aE <- v | f
        state.aX = state.L | state.aE;     // aX <- L | aE
        state.by = state.aE & ~state.v;    // by <- aE & ¬v
        state.aE = state.aE & ~state.L;    // aE <- aE & ¬L
        state.aE = state.f ^ state.aE;     // aE <- f ^ aE

        // bs now holds f & v, and cj absorbs by ^ (L | (f & v)).
        state.bs = state.f & state.v;      // bs <- f & v
        state.cm = state.L | state.bs;     // cm <- L | bs
        state.cm = state.by ^ state.cm;    // cm <- by ^ cm
        state.cj = state.cm ^ state.cj;    // cj <- cm ^ cj

        // (L | bs) ^ bs reduces to L & ¬bs. Example: L = 1, bs = 0 gives 1, and L = 1, bs = 1
        // gives 0.
        state.by = state.L | state.bs;     // by <- L | bs
        state.by = state.bs ^ state.by;    // by <- bs ^ by

        state.bx = state.bs & ~state.L;    // bx <- bs & ¬L
        state.at = state.L | state.bs;     // at <- L | bs
        state.at = state.D  & state.at;    // at <- D & at
        // bs ^ (bs & ¬L) reduces to bs & L, so cy ends as D & ¬(bs & L).
        state.cy = state.bs & ~state.L;    // cy <- bs & ¬L
        state.cy = state.bs ^ state.cy;    // cy <- bs ^ cy
        state.cy = state.D  & ~state.cy;   // cy <- D & ¬cy

        // bs is reused from here on as bY & ¬f. The earlier f & v in bs has already been used by
        // cm, by, bx, at and cy.
        state.bs = state.bY & ~state.f;    // bs <- bY & ¬f
        state.X  = state.bs ^ state.X;     // X  <- bs ^ X
        state.X  = state.br | state.X;     // X  <- br | X
        state.S  = state.H  & ~state.bs;   // S  <- H & ¬bs
        state.S  = state.bs ^ state.S;     // S  <- bs ^ S
        state.S  = state.S & ~state.br;    // S  <- S &¬br

        // The XOR with f is consumed by X straight away. aW is then set back to H & ¬bs, and that
        // is the value later steps read.
        state.aW = state.H  & ~state.bs;   // aW <- H & ¬bs
        state.aW = state.f  ^ state.aW;    // aW <- f ^ aW
        state.X  = state.aW ^ state.X;     // X  <- aW ^  X
        state.aW = state.H  & ~state.bs;   // aW <- H & ¬bs

        state.bI = state.f  | state.bs;    // bI <- f | bs
        state.ao = state.bI & ~state.br;   // ao <- bI & ¬br
        state.C  = state.bI ^ state.C;     // C  <- bI ^ C
        state.cz = state.bI ^ state.H;     // cz <- bI ^ H
        state.bI = state.H  & state.bI;    // bI <- H & bI
        state.bI = state.bs ^ state.bI;    // bI <- bs ^ bI
        state.cC = state.bI & ~state.br;   // cC <- bI & ¬br

        state.bO = state.H  & ~state.f;    // bO <- H & ¬f
        state.cv = state.br | state.bO;    // cv <- br | bO
        state.cv = state.cz ^ state.cv;    // cv <- cz ^ cv
        state.cv = state.Z  | state.cv;    // cv <- Z | cv

        // cz = f ^ v is shared by aa, ck and aX. aa is rebuilt from cz again below because the
        // first aa is overwritten while forming aX.
        state.cz = state.f  ^ state.v;     // cz <- f ^ v
        state.aa = state.cz & ~state.L;    // aa <- cz & ¬L
        state.aa = state.f  ^ state.aa;    // aa <- f ^ aa
        state.ck = state.D  & ~state.cz;   // ck <- D & ¬cz
        state.ck = state.aE ^ state.ck;    // ck <- aE ^ ck
        state.ck = state.aG & ~state.ck;   // ck <- aG & ¬ck
        state.aX = state.cz ^ state.aX;    // aX <- cz ^ aX
        state.aX = state.D  & ~state.aX;   // aX <- D & ¬aX
        state.aX = state.aa ^ state.aX;    // aX <- aa ^ aX

        state.aa = state.cz & ~state.L;    // aa <- cz & ~L
        state.aa = state.v  ^ state.aa;    // aa <- v ^ aa
        state.aE = state.D  & ~state.aa;   // aE <- D & ¬aa
        state.aE = state.f  ^ state.aE;    // aE <- f ^ aE
        state.aE = state.aG & state.aE;    // aE <- aG & aE
        state.aE = state.cj ^ state.aE;    // aE <- cj ^ aE
        state.aa = state.D  & ~state.aa;   // aa <- D & ¬aa
        state.aa = state.by ^ state.aa;    // aa <- by ^ aa
        state.aa = state.aG & ~state.aa;   // aa <- aG & ¬aa

        state.by = state.D  & ~state.cz;   // by <- D & ¬cz
        state.by = state.cm ^ state.by;    // by <- cm ^ by
        state.by = state.aG & state.by;    // by <- aG & by
        state.by = state.aX ^ state.by;    // by <- aX ^ by
        // aX and by split the same by into br | by and by & br. aX must be taken before by is
        // narrowed.
        state.aX = state.br | state.by;    // aX <- br | by
        state.by = state.by & state.br;    // by <- by & br

        state.bx = state.cz ^ state.bx;    // bx <- cz ^ bx
        state.cy = state.bx ^ state.cy;    // cy <- bx ^ cy
        state.ck = state.cy ^ state.ck;    // ck <- cy ^ ck
        state.cy = state.br | state.ck;    // cy <- br | ck
        state.cy = state.aE ^ state.cy;    // cy <- aE ^ cy
        state.be = state.cy ^ state.be;    // be <- cy ^ be
        // cy is set from be only after be has absorbed the previous cy.
        state.cy = state.aP ^ state.be;    // cy <- aP ^ be
        state.ck = state.br & state.ck;    // ck <- br & ck
        state.ck = state.aE ^ state.ck;    // ck <- aE ^ ck
        state.ci = state.ck ^ state.ci;    // ci <- ck ^ ci

        // The incoming bp and bB are read here. Both are overwritten just after, bp with ci ^ M
        // and bB with M & ci.
        state.bp = state.ci & state.bp;    // bp <- ci & bp
        state.bp = state.bB ^ state.bp;    // bp <- bB ^ bp
        state.P  = state.bp ^ state.P;     // P  <- bp ^  P

        state.bp = state.ci ^ state.M;     // bp <- ci ^ M
        state.bB = state.M & state.ci;     // bB <- M & ci
        // This reads the incoming g and cr. Both are then set to M & ¬ci, so their old values must
        // be consumed first.
        state.g  = state.ci & ~state.g;    // g  <- ci & ¬g
        state.g  = state.cr ^ state.g;     // g  <- cr ^ g
        state.aG = state.g  ^ state.aG;    // aG <- g  ^ aG
        state.g  = state.M  & ~state.ci;   // g  <- M & ¬ci

        state.cr = state.M  & ~state.ci;   // cr <- M & ¬ci
        // This reads the incoming ag. ag is then set to M & ci, which equals the new bB.
        state.ag = state.ci & ~state.ag;   // ag <- ci & ¬ag
        state.ag = state.cq ^ state.ag;    // ag <- cq ^ ag
        state.F  = state.ag ^ state.F;     // F  <- ag ^ F
        state.ag = state.M  & state.ci;    // ag <- M & ci
        // This reads cq before cq is replaced by h & ¬L further down.
        state.aF = state.aF & ~state.ci;   // aF <- aF & ¬ci
        state.aF = state.cq ^ state.aF;    // aF <- cq ^ aF
        state.aF = state.aF ^ state.bY;    // aF <- aF ^ bY

        state.at = state.bx ^ state.at;    // at <- bx ^ at
        state.aa = state.at ^ state.aa;    // aa <- at ^ aa
        state.aX = state.aa ^ state.aX;    // aX <- aa ^ aX
        state.I  = state.aX ^ state.I;     // I  <- aX ^ I
        state.bS = state.I  & state.bS;    // bS <- I & bS
        state.bS = state.aq ^ state.bS;    // bS <- aq ^ bS
        state.cf = state.bS ^ state.cf;    // cf <- bS ^ cf

        state.cs = state.I  & state.cs;    // cs <- I & cs
        state.cs = state.cE ^ state.cs;    // cs <- cE ^ cs
        state.h  = state.cs ^ state.h;     // h  <- cs ^ h

        state.am = state.I  & ~state.am;   // am <- I & ¬am
        state.am = state.aw ^ state.am;    // am <- aw ^ am
        state.V  = state.am ^ state.V;     // V  <- am ^ V

        // am, aw, cs and cE all start as the same V & F. Each is changed differently later, so
        // they cannot share one field. cs and cE have already been consumed above.
        state.am = state.V & state.F;      // am <- V & F
        state.aw = state.V & state.F;      // aw <- V & F

        state.cs = state.V & state.F;      // cs <- V & F
        state.cE = state.V & state.F;      // cE <- V & F

        state.bJ = state.I   & ~state.bJ;  // bJ <- I   & ¬bJ
        state.bJ = state.b  ^ state.bJ;    // bJ <- b   ^  bJ
        state.v  = state.bJ  ^ state.v;    // v  <- bJ  ^   v
        state.bJ = state.aG   | state.v;   // bJ <- aG  |   v

        state.by = state.aa ^ state.by;    // by <- aa ^ by
        // bT is final from here. All of the following bk, ai, ct, aQ, ae, cp, aY, cl, aT, t, bG
        // and cB steps depend on it.
        state.bT = state.by  ^ state.bT;   // bT <- by  ^ bT
        state.bk = state.bk  & state.bT;   // bk <- bk  & bT
        state.bk = state.cp ^ state.bk;    // bk <- cp ^ bk
        state.ai = state.ai & state.bT;    // ai <- ai & bT
        state.ai = state.aT ^ state.ai;    // ai <- aT ^ ai
        state.ai = state.ai & ~state.c;    // ai <- ai & ¬c
        state.ai = state.bk ^ state.ai;    // ai <- bk ^ ai
        state.bk = state.bT & ~state.aD;   // bk <- bT  & ¬aD
        state.bk = state.ct ^ state.bk;    // bk <- bk  ^  ct
        state.bk = state.bk | state.c;     // bk <- bk   |  c
        state.ct = state.bT & ~state.bM;   // ct <- bT  & ¬bM
        state.ct = state.t  ^ state.ct;    // ct <-  t  ^ ct
        state.ct = state.ct | state.c;     // ct <- ct   |  c
        // This reads the incoming aQ. The incoming cp is read two steps later, before cp is
        // reassigned from aN and br.
        state.aQ = state.bT & ~state.aQ;   // aQ <- bT  & ¬aQ
        state.aQ = state.bM ^ state.aQ;    // aQ <- bM  ^ aQ
        state.aQ = state.c & state.aQ;     // aQ <-  c  & aQ
        state.ae = state.ae & state.bT;    // ae <- ae  & bT
        state.ae = state.O ^ state.ae;     // ae <-  O  ^ ae
        state.cp = state.bT | state.cp;    // cp <- bT   | cp
        state.cp = state.aD  ^ state.cp;   // cp <- aD  ^ cp
        state.bk = state.cp  ^ state.bk;   // bk <- cp  ^ bk
        state.aQ = state.cp  ^ state.aQ;   // aQ <- cp  ^ aQ
        state.aY = state.aY  ^ state.bT;   // aY <- aY  ^ bT
        state.ct = state.aY  ^ state.ct;   // ct <- aY  ^ ct
        state.cl = state.bT  & state.cl;   // cl <- bT  & cl
        state.cl = state.aT  ^ state.cl;   // cl <- aT  ^ cl
        state.cl = state.cl |  state.c;    // cl <- cl   |  c
        state.cl = state.ae  ^ state.cl;   // cl <- ae  ^ cl

        // This reads t and aT before they are replaced. The new t = t ^ bT is computed only after
        // aT has read t.
        state.ae = state.t & ~state.bT;    // ae <- t & ¬bT
        state.ae = state.c  | state.ae;    // ae <-  c  | ae
        state.aT = state.bT & ~state.aT;   // aT <- bT & ¬aT
        state.aT = state.aR ^ state.aT;    // aT <- aR ^ aT
        state.ae = state.aT ^ state.ae;    // ae <- aT ^ ae
        state.aT = state.bT & ~state.y;    // aT <- bT & ¬y
        state.aT = state.au ^ state.aT;    // aT <- au ^ aT
        state.aT = state.aT & ~state.c;    // aT <- aT & ¬c
        state.t  = state.t  ^ state.bT;    // t  <-  t ^ bT
        state.aT = state.t  ^ state.aT;    // aT <- t  ^ aT
        state.bG = state.bT & ~state.bG;   // bG <- bT & ¬bG
        state.bG = state.cc ^ state.bG;    // bG <- cc ^ bG
        state.bG = state.c   | state.bG;   // bG <- c   | bG
        state.cB = state.bT  & state.cB;   // cB <- bT  & cB
        state.cB = state.cD ^ state.cB;    // cB <- cD ^ cB
        state.bG = state.cB  ^ state.bG;   // bG <- cB  ^ bG

        // cB and cD start equal to H & ¬f. cD goes on to collect terms, while cB keeps this value
        // until it absorbs aN.
        state.cB = state.H  & ~state.f;    // cB <- H & ¬f
        state.cD = state.H  & ~state.f;    // cD <- H & ¬f
        state.cD = state.bs ^ state.cD;    // cD <- bs ^ cD
        state.cD = state.cD & ~state.br;   // cD <- cD & ¬br
        // t, au and bs all start as H & ¬cc, with cc = bY | f. au absorbs the old bs before bs is
        // overwritten, so these steps must stay in this order.
        state.cc = state.bY | state.f;     // cc <- bY | f
        state.t  = state.H  & ~state.cc;   // t  <- H & ¬cc
        state.au = state.H  & ~state.cc;   // au <- H  & ¬cc
        state.au = state.bs ^ state.au;    // au <- bs ^  au
        state.bs = state.H  & ~state.cc;   // bs <- H & ¬cc
        state.bs = state.cc ^ state.bs;    // bs <- cc ^  bs

        // cc is reassigned to bY & f only after the three H & ¬cc values above have used bY | f.
        state.cc = state.bY & state.f;     // cc <- bY  &  f
        state.aR = state.f  & ~state.bY;   // aR <-  f  & ¬bY
        state.cD = state.aR ^ state.cD;    // cD <- aR ^ cD
        state.cD = state.Z  | state.cD;    // cD <-  Z | cD
        state.cD = state.X  ^ state.cD;    // cD <-  X ^ cD
        // aR ^ (H & ¬aR) reduces to aR | H, so X becomes br & ¬(aR | H) before bO and Z are folded
        // in.
        state.X  = state.H  & ~state.aR;   //  X <- H & ¬aR
        state.X  = state.aR ^ state.X;     //  X <- aR ^  X
        state.X  = state.br & ~state.X;    //  X <- br & ¬X
        state.X  = state.bO ^ state.X;     //  X <- bO ^  X
        state.X  = state.Z  | state.X;     //  X <-  Z |  X

        // Since aR = f & ¬bY, f & ¬aR reduces to f & bY. Example: f = 1, bY = 1 gives aR = 0 and
        // bO = 1.
        state.bO = state.f  & ~state.aR;   // bO <-  f & ¬aR
        state.aY = state.br | state.bO;    // aY <- br |  bO
        state.aN = state.bO ^ state.aN;    // aN <- bO ^  aN
        state.cv = state.aN ^ state.cv;    // cv <- aN ^  cv

        // aR ^ (H & aR) reduces to aR & ¬H.
        state.aN = state.H  & state.aR;    // aN <-  H &  aR
        state.aN = state.aR ^ state.aN;    // aN <- aR ^  aN
        state.cp = state.aN & state.br;    // cp <- aN & br
        state.cp = state.bO ^ state.cp;    // cp <- bO ^ cp
        state.cp = state.Z  | state.cp;    // cp <-  Z | cp

        state.ao = state.aN ^ state.ao;    // ao <- aN ^ ao
        state.ao = state.Z  | state.ao;    // ao <-  Z | ao
        state.bO = state.br | state.aN;    // bO <- br | aN
        state.bO = state.bI ^ state.bO;    // bO <- bI ^ bO
        state.cp = state.bO ^ state.cp;    // cp <- bO ^ cp
        state.aY = state.aN ^ state.aY;    // aY <- aN ^ aY
        state.aY = state.aY & ~state.Z;    // aY <- aY & ¬ Z

        // aN now holds bY ^ f using the f of this point. It is not rewritten again until the final
        // step, so it stays independent of the later update to f.
        state.aN = state.bY ^ state.f;     // aN <- bY ^  f
        state.aW = state.aN ^ state.aW;    // aW <- aN ^ aW
        state.aW = state.aW & ~state.br;   // aW <- aW & ¬br
        state.aW = state.bs ^ state.aW;    // aW <- bs ^ aW
        state.aY = state.aW ^ state.aY;    // aY <- aW ^ aY
        state.aY = state.bt & ~state.aY;   // aY <- bt & ¬aY
        state.aY = state.cp ^ state.aY;    // aY <- cp ^ aY
        state.bF = state.aY ^ state.bF;    // bF <- aY ^ bF

        state.aY = state.A  & state.bF;    // aY <- A & bF
        state.aY = state.aY & ~state.I;    // aY <- aY & ¬I
        state.aY = state.bb | state.aY;    // aY <- bb | aY
        state.cp = state.k  ^ state.bF;    // cp <- k ^ bF
        state.aW = state.A  & state.cp;    // aW <- A & cp
        // bs becomes k ^ bF ^ A.
        state.bs = state.cp ^ state.A;     // bs <- cp ^ A

        state.bO = state.k & ~state.bF;    // bO <- k & ¬bF
        state.bI = state.A & state.bO;     // bI <- A & bO
        state.bI = state.k ^ state.bI;     // bI <- k ^ bI
        state.aD = state.bI | state.I;     // aD <- bI | I
        state.aD = state.k  ^ state.aD;    // aD <- k ^ aD
        state.aD = state.bb | state.aD;    // aD <- bb | aD

        state.bM = state.A & state.bO;     // bM <- A &  bO
        state.by = state.I & ~state.bM;    // by <- I & ¬bM
        state.by = state.k ^ state.by;     // by <- k ^  by
        state.aa = state.I & ~state.bM;    // aa <- I & ¬bM
        state.aa = state.cp ^ state.aa;    // aa <- cp ^ aa
        state.bM = state.I & state.bM;     // bM <- I & bM
        state.bM = state.A ^ state.bM;     // bM <- A ^ bM
        state.bM = state.bM & ~state.bb;   // bM <- bM & ¬bb
        state.bM = state.aa ^ state.bM;    // bM <- aa ^ bM

        // bF ^ (A & ¬bF) reduces to bF | A, and b is then masked by ¬I.
        state.aa = state.A       & ~state.bO;   // aa <-  A       & ¬bO
        state.aa = state.bF ^ state.aa;     // aa <- bF ^  aa
        state.b  = state.A       & ~state.bF;   //  b <-  A       & ¬bF
        state.b  = state.bF ^ state.b;      //  b <- bF ^  b
        state.bS = state.b  & ~state.I;     // bS <- b & ¬I
        state.bS = state.A  ^ state.bS;     // bS <- A ^  bS
        state.bS = state.bb | state.bS;     // bS <- bb | bS

        state.b  = state.b  & ~state.I;     // b  <-  b        & ¬I
        state.ct = state.bF & ~state.ct;    // ct <-  bF        & ¬ct
        state.ct = state.aQ ^ state.ct;     // ct <-  aQ ^  ct
        state.L  = state.ct ^ state.L;      // L  <-  ct ^  L
        // With L final, several masks are derived from h and L. aQ = h & L, aq = L & ¬h, aX = L &
        // ¬h, at = h | L, bx = h & ¬L, cq = h & ¬L. Example: h = 1, L = 0 gives at = 1, bx = 1, cq
        // = 1, aq = 0.
        state.ct = state.h  ^ state.L;      // ct <-  h  ^  L
        state.aQ = state.h  & state.L;      // aQ <-  h & L
        state.aq = state.L  & ~state.aQ;    // aq <-  L & ¬ aQ

        state.aX = state.L & ~state.h;      // aX <-  L & ¬h
        state.at = state.h | state.L;       // at <-  h  |  L
        state.bx = state.at & ~state.L;     // bx <-  at &  !L
        state.cq = state.h & ~state.L;      // cq <- h & ¬L

        state.cl = state.bF & ~state.cl;    //  cl <-  bF & ¬ cl
        state.cl = state.bk ^ state.cl;     //  cl <-  bk ^ cl
        state.aL = state.cl ^ state.aL;     //  aL <-  cl ^ aL
        state.cl = state.bF & state.k;      //  cl <-  bF  &  k
        state.cl = state.A & state.cl;      //  cl <-  A  & cl
        state.cl = state.bO ^ state.cl;     //  cl <-  bO ^ cl
        state.cl = state.I & state.cl;      //  cl <-  I  & cl
        // bk = k | bF is needed three times: in ck, in bO = bk ^ A, and in aW. bk is reused only
        // after all three.
        state.bk = state.k  | state.bF;     //  bk <-  k  | bF
        state.ck = state.A & ~state.bk;     //  ck <-  A & ~bk
        state.ck = state.bO ^ state.ck;     //  ck <- bO ^  ck
        state.ck = state.ck & ~state.I;     //  ck <- ck & ~I
        state.bO = state.bk ^ state.A;      //  bO <- bk ^  A
        state.cl = state.bO ^ state.cl;     //  cl <- bO ^ cl
        state.aD = state.cl ^ state.aD;     //  aD <- cl ^ aD

        state.aW = state.bk ^ state.aW;     //  aW <- bk ^ aW
        state.aW = state.aW | state.I;      //  aW <- aW |  I
        state.aW = state.bI ^ state.aW;     //  aW <- bI ^ aW
        state.ai = state.bF & ~state.ai;    //  ai <- bF & ¬ai
        state.ai = state.bG ^ state.ai;     //  ai <- bG ^ ai
        state.ap = state.ai ^ state.ap;     //  ap <- ai ^ ap
        // ai is reused as I & ¬(A & ¬bF) after its previous value has been folded into ap.
        state.ai = state.A & ~state.bF;     //  ai <- A & ¬ bF
        state.ai = state.I & ~state.ai;     //  ai <- I & ¬ai
        state.bG = state.A         & state.bF;      //  bG <- A       & bF
        state.bG = state.cp ^ state.bG;     //  bG <- cp ^ bG
        state.bG = state.bG | state.I;      //  bG <- bG |  I
        state.bG = state.k  ^ state.bG;     //  bG <-  k ^ bG
        state.bG = state.bG & ~state.bb;    //  bG <- bG & ¬bb
        state.bG = state.aW ^ state.bG;     //  bG <- aW ^ bG
        state.bG = state.c & ~state.bG;     //  bG <-  c & ¬bG
        state.bG = state.aD ^ state.bG;     //  bG <- aD ^ bG
        state.bE = state.bG ^ state.bE;     //  bE <- bG ^ bE

        state.aT = state.bF & ~state.aT;    //  aT <- bF & ¬aT
        state.aT = state.ae ^ state.aT;     //  aT <- ae ^ aT
        state.p  = state.aT ^ state.p;      //   p <- aT ^  p

        // aT = bF & ¬k, so ae = bF & ¬aT reduces to bF & k.
        state.aT = state.bF & ~state.k;     //  aT <- bF & ¬k
        state.ae = state.bF & ~state.aT;    //  ae <- bF & ¬aT
        state.ae = state.I  & ~state.ae;    //  ae <-  I & ¬ae
        state.ae = state.bb | state.ae;     //  ae <- bb |  ae
        state.ae = state.by ^ state.ae;     //  ae <- by ^  ae
        state.ae = state.c & ~state.ae;     //  ae <-  c & ¬ae

        state.b  = state.aT ^ state.b;      //   b <- aT ^  b
        state.b  = state.bb | state.b;      //   b <- bb |  b
        state.b  = state.ck ^ state.b;      //   b <- ck ^  b
        state.b  = state.c & state.b;       //   b <-  c &  b
        state.b  = state.bM ^ state.b;      //   b <- bM ^  b
        // N is final from here, and most of the steps that follow mix it with V, F, h and aL.
        state.N  = state.b ^ state.N;       //   N <-  b ^  N

        // bM becomes N ^ (V & N & F), which reduces to N & ¬(V & F).
        state.b  = state.N & state.F;       //  b <- N & F
        state.bM = state.V & state.b;       // bM <- V & b
        state.bM = state.N ^ state.bM;      // bM <- N ^ bM
        state.bM = state.aL & ~state.bM;    // bM <- aL & ¬bM
        state.ck = state.V & state.b;       // ck <- V & b

        state.by = state.V & ~state.N;      // by <- V &  !N
        state.by = state.F ^ state.by;      // by <- F ^ by
        state.by = state.by | state.aL;     // by <- by | aL
        // h & ¬(N & h) reduces to h & ¬N. b gets the same value again a little further down.
        state.bG = state.N & state.h;       // bG <- N & h
        state.aD = state.h & ~state.bG;     // aD <- h & ¬bG
        state.cE = state.N ^ state.cE;      // cE <- N ^ cE
        state.aW = state.V & ~state.N;      // aW <- V & ¬N
        state.cp = state.N & ~state.h;      // cp <- N & ¬h
        state.cl = state.F ^ state.N;       // cl <- F ^  N
        state.bO = state.V & ~state.cl;     // bO <- V & ¬cl
        state.bO = state.F ^ state.bO;      // bO <- F ^ bO
        state.bO = state.aL & state.bO;     // bO <- aL & bO
        state.bO = state.N ^ state.bO;      // bO <- N ^ bO
        state.aE = state.V & ~state.cl;     // aE <- V & ¬cl
        state.aE = state.b ^ state.aE;      // aE <- b ^ aE
        state.aE = state.aE & ~state.aL;    // aE <- aE & ¬aL
        state.cz = state.V & state.cl;      // cz <- V & cl
        state.cm = state.V & state.cl;      // cm <- V & cl
        state.aw = state.cl ^ state.aw;     // aw <- cl ^ aw
        state.aw = state.aw & ~state.aL;    // aw <- aw & ¬aL
        state.cj = state.V & ~state.cl;     // cj <- V & ¬cl
        state.cu = state.N & state.p;       // cu <- N & p

        // cA starts as F | N and becomes V & ¬(F | N) once aW has used it.
        state.cA = state.F | state.N;       // cA <- F | N
        state.aW = state.cA  ^ state.aW;    // aW <- cA ^ aW
        state.bh = state.aW | state.aL;     // bh <- aW | aL
        state.bh = state.cm ^ state.bh;     // bh <- cm ^ bh
        state.bM = state.aW ^ state.bM;     // bM <- aW ^ bM
        state.cA = state.V  & ~state.cA;    // cA <-  V & ¬cA
        state.cA = state.b  ^ state.cA;     // cA <-  b ^ cA
        state.aw = state.cA ^ state.aw;     // aw <- cA ^ aw
        state.cA = state.aL & state.cA;     // cA <- aL & cA

        state.b  = state.h  & ~state.N;     //  b <- h  & ¬N
        // aW starts as F & ¬N. OR-ing in N later turns it into F | N.
        state.aW = state.F  & ~state.N;     // aW <- F & ¬N
        state.cz = state.aW ^ state.cz;     // cz <- aW ^ cz
        state.by = state.cz ^ state.by;     // by <- cz ^ by
        state.cz = state.aW | state.aL;     // cz <- aW | aL
        state.cw = state.V  & ~state.aW;    // cw <- V &  !aW
        state.cs = state.aW ^ state.cs;     // cs <- aW ^  cs
        state.aV = state.cs & ~state.aL;    // aV <- cs & ¬aL
        state.aV = state.cE ^ state.aV;     // aV <- cE ^  aV
        state.cs = state.cs & ~state.aL;    // cs <- cs & ¬aL
        state.cs = state.F  ^ state.cs;     // cs <-  F ^  cs
        state.aW = state.aW | state.N;      // aW <- aW |  N
        state.ch = state.V  & state.aW;     // ch <-  V & aW
        state.ch = state.ch & ~state.aL;    // ch <- ch & ¬aL
        state.cj = state.aW ^ state.cj;     // cj <- aW ^  cj
        state.cj = state.aL & state.cj;     // cj <- aL &  cj
        state.cj = state.cm ^ state.cj;     // cj <- cm ^  cj

        // aW ^ (V & aW) reduces to aW & ¬V, which with aW = F | N is (F | N) & ¬V.
        state.cm = state.V   & state.aW;    // cm <-  V   & aW
        state.cm = state.aW ^ state.cm;     // cm <-  aW ^  cm
        state.cm = state.cm & ~state.aL;    // cm <- cm  & ¬aL
        state.cm = state.cE ^ state.cm;     // cm <- cE ^ cm

        // aW becomes (N | h) & ¬h, which reduces to N & ¬h and equals cp.
        state.cE = state.N | state.h;       // cE <- N  | h

        state.aW = state.cE & ~state.h;     // aW <- cE & ¬h
        state.bj = state.p  | state.aW;     // bj <- p  | aW
        // bZ is N & ¬F for the cw and am steps and is only then reused as N ^ h.
        state.bZ = state.N  & ~state.F;     // bZ <- N  & ¬F
        state.ck = state.bZ ^ state.ck;     // ck <- bZ ^ ck
        state.cA = state.ck ^ state.cA;     // cA <- ck ^ cA
        state.ck = state.ck & ~state.aL;    // ck <- ck & ¬aL
        state.ck = state.N  ^ state.ck;     // ck <- N ^ ck

        state.cw = state.bZ ^ state.cw;     // cw <- bZ ^ cw
        state.cz = state.cw ^ state.cz;     // cz <- cw ^ cz
        state.cw = state.V  & state.bZ;     // cw <-  V & bZ
        state.cw = state.cl ^ state.cw;     // cw <- cl ^ cw
        state.ch = state.cw ^ state.ch;     // ch <- cw ^ ch
        state.am = state.bZ ^ state.am;     // am <- bZ ^ am
        state.cw = state.am & ~state.aL;    // cw <- am & ¬aL
        state.cw = state.bZ ^ state.cw;     // cw <- bZ ^ cw
        state.am = state.am & ~state.aL;    // am <- am & ¬aL
        state.am = state.V ^ state.am;      // am <- V ^ am

        state.bZ = state.N ^ state.h;       // bZ <- N ^ h

        state.cl = state.A & state.aT;      // cl <- A  &  aT
        state.ai = state.cl ^ state.ai;     // ai <- cl ^ ai
        state.ai = state.ai & ~state.bb;    // ai <- ai & ¬bb
        state.cl = state.I & ~state.aT;     // cl <- I  & ¬aT
        state.cl = state.bs ^ state.cl;     // cl <- bs ^ cl
        state.ai = state.cl ^ state.ai;     // ai <- cl ^ ai
        state.ae = state.ai ^ state.ae;     // ae <- ai ^ ae
        state.ae = state.ae ^ state.H;      // ae <- ae ^ H

        state.aT = state.A & ~state.aT;     // aT <- A  & ¬aT
        state.aT = state.bk ^ state.aT;     // aT <- bk ^ aT
        state.bk = state.I & ~state.aT;     // bk <- I  & ¬aT
        state.bk = state.aa ^ state.bk;     // bk <- aa ^ bk
        state.bS = state.bk ^ state.bS;     // bS <- bk ^ bS
        state.bS = state.c & ~state.bS;     // bS <-  c & ¬bS
        state.aT = state.I & state.aT;      // aT <-  I &  aT
        state.aT = state.bI ^ state.aT;     // aT <- bI ^  aT
        state.aY = state.aT ^ state.aY;     // aY <- aT ^  aY
        state.bS = state.aY ^ state.bS;     // bS <- aY ^  bS
        // T is final from here. It gates the masks built from D later on.
        state.T  = state.bS ^ state.T;      //  T <- bS ^   T

        state.bS = state.h & state.T;       // bS <- h & T
        state.aY = state.h & state.T;       // aY <- h & T
        state.bx = state.T & ~state.bx;     // bx <- T & ¬bx
        state.t  = state.aN ^ state.t;      //  t <- aN ^  t
        state.cC = state.t ^ state.cC;      // cC <-  t ^ cC
        state.cB = state.aN ^ state.cB;     // cB <- aN ^ cB
        state.S  = state.cB ^ state.S;      //  S <- cB ^  S
        state.X  = state.S ^ state.X;       //  X <-  S ^  X
        state.S  = state.H  & ~state.aN;    //  S <-  H & ¬aN
        state.S  = state.bY ^ state.S;      //  S <- bY ^  S
        state.S  = state.S & ~state.Z;      //  S <-  S & ¬Z
        state.S  = state.au ^ state.S;      //  S <- au ^  S
        state.S  = state.bt & ~state.S;     //  S <- bt & ¬S
        state.S  = state.X  ^ state.S;      //  S <- X  ^  S
        state.u  = state.S ^ state.u;       //  u <-  S ^  u

        // (e | u) & ¬e reduces to u & ¬e. X, au, bY and cB then each start as K | S and are
        // changed separately.
        state.S  = state.e | state.u;       //  S <- e   | u
        state.S  = state.S & ~state.e;      //  S <- S &  ¬e
        state.X  = state.K | state.S;       //  X <- K   | S
        state.X  = state.e ^ state.X;       //  X <- e   ^ X
        state.au = state.K | state.S;       // au <- K   | S
        state.bY = state.K | state.S;       // bY <- K   | S
        state.cB = state.K | state.S;       // cB <- K   | S
        // t = S ^ (e & ¬u & ¬K), then it is masked by bK.
        state.t  = state.e & ~state.u;      //  t <- e   & ¬u
        state.t  = state.t & ~state.K;      //  t <-  t  & ¬K
        state.t  = state.S ^ state.t;       //  t <-  S  ^  t
        state.t  = state.bK  & ~state.t;    //  t <- bK  & ¬t
        // S is reused as u & e, so aT = e & ¬(u & e) reduces to e & ¬u.
        state.S  = state.u & state.e;       //   S <- u  & e
        state.aT = state.e & ~state.S;      //  aT <- e & ¬ S
        state.bI = state.K | state.aT;      //  bI <- K | aT
        state.bI = state.S ^ state.bI;      //  bI <-  S ^ bI
        state.S  = state.u & ~state.e;      //   S <- u & ¬e
        state.au = state.S ^ state.au;      //  au <-  S ^ au
        state.au = state.bK  & ~state.au;   //  au <- bK & ¬au
        state.bk = state.S & ~state.K;      //  bk <- S & ¬K
        state.bk = state.bK & ~state.bk;    //  bk <- bK  &  ¬bk
        state.S = state.S & ~state.K;       //  S <- S  & ¬K
        state.S = state.aT ^ state.S;       //  S <- aT  ^  S
        state.au = state.S ^ state.au;      // au <- S  ^  au
        state.bk = state.S ^ state.bk;      // bk <- S  ^  bk

        state.S  = state.bK & state.u;      //  S <- bK & u
        // aT = u ^ e is read by bY, X and the later aT steps. X is built from it twice, once
        // ending in u and once in e.
        state.aT = state.u ^ state.e;       // aT <- u  ^  e
        state.bY = state.aT ^ state.bY;     // bY <- aT ^  bY
        state.S  = state.bY ^ state.S;      //  S <- bY ^   S
        state.bY = state.bK & state.aT;     // bY <- bK & aT
        state.bY = state.X  ^ state.bY;     // bY <-  X ^ bY
        state.bY = state.bY & state.m;      // bY <- bY &  m
        state.X  = state.K | state.aT;      //  X <-  K |  aT
        state.X  = state.u ^ state.X;       //  X <- u ^   X
        state.t = state.X ^ state.t;        //  t <-  X ^  t
        state.bY = state.t ^ state.bY;      // bY <- t ^  bY
        // t and bY split bY by bu: t keeps the bits where bu is set, and bY keeps the bits where
        // it is clear. t must be taken before bY is masked.
        state.t = state.bu & ~state.bY;     //  t <- bu &  ¬bY
        state.bY = state.bY & ~state.bu;    // bY <- bY  & ¬ bu
        state.X  = state.K | state.aT;      //  X <-  K | aT
        state.X  = state.e ^ state.X;       //  X <- e ^   X
        state.aa = state.bK & ~state.X;     // aa <- bK &  ¬X
        state.aa = state.cB ^ state.aa;     // aa <- cB ^ aa
        state.aa = state.m  & state.aa;     // aa <- m  &  aa
        state.aa = state.au ^ state.aa;     // aa <- au ^  aa
        state.t = state.aa ^ state.t;       //  t <- aa  ^  t
        // al is final from here. It gates the cw, bM, aV, cs, aE, bh, cA and am steps that follow.
        state.al = state.t  ^ state.al;     // al <-  t ^  al

        state.cw = state.al  & state.cw;    // cw <- al  & cw
        state.cw = state.ck  ^ state.cw;    // cw <- ck  ^ cw
        state.bM = state.al  & state.bM;    // bM <- al  & bM
        state.bM = state.cz  ^ state.bM;    // bM <- cz  ^ bM
        state.aV = state.al  & ~state.aV;   // aV <- al  & ¬aV
        state.aV = state.cm  ^ state.aV;    // aV <- cm  ^ aV
        state.cs = state.al  & ~state.cs;   // cs <- al  & ¬cs
        state.cs = state.ch  ^ state.cs;    // cs <- ch  ^ cs
        state.aE = state.al  & ~state.aE;   // aE <- al  & ¬aE
        state.aE = state.aw  ^ state.aE;    // aE <- aw  ^ aE
        state.bh = state.al  & state.bh;    // bh <- al  & bh
        state.bh = state.cj  ^ state.bh;    // bh <- cj  ^ bh
        state.cA = state.al  & ~state.cA;   // cA <- al  & ¬cA
        state.cA = state.by  ^ state.cA;    // cA <- by  ^ cA
        state.am = state.al  & state.am;    // am <- al  & am
        state.am = state.bO  ^ state.am;    // am <- bO  ^ am
        state.bY = state.aa  ^ state.bY;    // bY <- aa  ^ bY

        state.ab = state.bY  ^ state.ab;    // ab <- bY ^  ab
        state.X  = state.bK & ~state.X;     //  X <- bK & ¬X
        state.X  = state.e ^ state.X;       //  X <- e ^   X
        state.X  = state.m & ~state.X;      //  X <- m & ¬X
        state.X  = state.S ^ state.X;       //  X <- S ^   X
        state.aT = state.bK & state.aT;     // aT <- bK  & aT
        state.aT = state.bI ^ state.aT;     // aT <- bI ^  aT
        state.aT = state.m & state.aT;      // aT <- m  &  aT
        state.aT = state.bk ^ state.aT;     // aT <- bk ^  aT
        state.bk = state.bu  & ~state.aT;   // bk <- bu & ¬aT
        state.bk = state.X  ^ state.bk;     // bk <- X  ^  bk
        // l is final from here. Together with P it drives the masks below.
        state.l  = state.bk ^ state.l;      //  l <- bk ^   l

        // P ^ (l & ¬P) reduces to l | P. Example: l = 1, P = 0 gives 1.
        state.bk = state.l & ~state.P;      // bk <- l & ¬ P
        state.bk = state.P ^ state.bk;      // bk <- P  ^ bk
        state.bI = state.l & state.P;       // bI <- l & P
        // P ^ (l & P) reduces to P & ¬l.
        state.S  = state.l & state.P;       //  S <- l  & P
        state.S  = state.P ^ state.S;       //  S <- P  ^  S
        state.bY = state.S & ~state.bE;     // bY <- S  & ¬bE
        state.bY = state.bI ^ state.bY;     // bY <- bI ^ bY
        state.S  = state.S & ~state.bE;     //  S <- S  & ¬bE
        state.bI = state.l & ~state.P;      // bI <- l & ¬P
        state.aT = state.aT & ~state.bu;    // aT <- aT &  ¬bu
        state.aT = state.X ^ state.aT;      // aT <- X  ^    aT
        state.aT = state.aT ^   state.bt;   // aT <- aT ^    bt
        // (aT & ¬aF) | aF reduces to aT | aF, so aa and bO hold the same value.
        state.X  = state.aT & ~state.aF;    //  X <- aT &  !aF
        state.aa =  state.X |   state.aF;   // aa <- X  |   aF
        state.bO = state.aT |   state.aF;   // bO <- aT |   aF
        state.by = state.ap |   state.bO;   // by <- ap |   bO
        state.cj = state.ap |   state.bO;   // cj <- ap |   bO
        state.aw = state.aT ^   state.aF;   // aw <- aT ^   aF
        state.ch = state.aF & state.aT;     // ch <- aF & aT
        // aF & ¬(aF & ¬aT) reduces to aF & aT, the same value as ch.
        state.cm = state.aF & ~state.aT;    // cm <- aF & !aT
        state.cj =  state.cm ^    state.cj; // cj <- cm ^   cj
        state.cz =  state.aF & ~state.cm;   // cz <- aF & !cm

        state.ck =  state.H & state.aN;     // ck <- H & aN
        state.ck =  state.cc ^ state.ck;    // ck <- cc ^ ck
        state.bv =  state.ck ^ state.bv;    // bv <- ck ^ bv
        state.bv =  state.bv & ~state.Z;    // bv <- bv & !Z
        state.bv =  state.cC ^ state.bv;    // bv <- cC ^ bv
        state.bv =  state.bt & state.bv;    // bv <- bt & bv
        state.bv =  state.cD ^ state.bv;    // bv <- cD ^ bv
        // bC is final from here, and most of the following steps split fields by bC.
        state.bC =  state.bv ^ state.bC;    // bC <- bv ^ bC

        state.bv = state.a    ^ state.bC;   // bv <- a ^ bC
        state.cD = state.K   |  state.bC;   // cD <- K | bC
        state.cC = state.bC & ~state.W;     // cC <- bC & !W
        state.cC = state.bL ^   state.cC;   // cC <- bL ^ cC
        state.cC = state.E  |   state.cC;   // cC <- E | cC
        state.ck = state.ba & ~state.bC;    // ck <- ba & !bC
        state.ck = state.cF ^   state.ck;   // ck <- cF ^ ck
        state.ck = state.E  |   state.ck;   // ck <- E | ck
        state.ca = state.bC & ~state.ca;    // ca <- bC & !ca
        state.ca = state.d  ^   state.ca;   // ca <-  d ^ ca
        state.cC = state.ca ^   state.cC;   // cC <- ca ^ cC
        state.ca = state.bC &   state.o;    // ca <- bC &  o
        state.ca = state.s  ^   state.ca;   // ca <-  s ^ ca
        state.ca = state.E  |   state.ca;   // ca <-  E | ca
        state.ca = state.bv ^   state.ca;   // ca <- bv ^ ca
        state.bL = state.bC & ~state.bL;    // bL <- bC & ¬bL
        state.bL = state.W  ^   state.bL;   // bL <- W ^ bL
        state.bL = state.E  |   state.bL;   // bL <-  E | bL
        // ba ^ (bC & ba) reduces to ba & ¬bC.
        state.W = state.bC & state.ba;      //  W <- bC & ba
        state.W = state.ba ^ state.W;       //  W <- ba ^  W

        // W ^ (W & ¬E) reduces to W & E.
        state.bv = state.W & ~state.E;      // bv <-  W & ¬E
        state.bv = state.W ^   state.bv;    // bv <-  W ^ bv
        state.bv = state.bv |   state.M;    // bv <- bv | M
        state.W = state.bC & ~state.aP;     //  W <- bC & ¬aP
        state.s = state.be & state.W;       //  s <- be & W
        state.d = state.W ^   state.be;     //  d <- W ^ be
        state.d = state.d & state.K;        //  d <- d & K
        state.d = state.d & ~state.cF;      //  d <- d & !cF
        state.cc = state.W & state.K;       // cc <- W & K

        state.cg = state.bC & ~state.cg;    // cg <- bC & ¬cg
        state.cg = state.bH ^ state.cg;     // cg <- bH ^ cg
        state.r  = state.cg ^  state.r;     //  r <- cg ^  r
        state.bv = state.r  ^ state.bv;     // bv <-  r ^ bv

        // bi is final from here. bv = P ^ bi, and r = P ^ bi ^ l.
        state.bi = state.bv ^ state.bi;     // bi <- bv ^ bi
        state.bv = state.P ^ state.bi;      // bv <-  P ^ bi
        state.r = state.bv ^ state.l;       //  r <- bv ^  l
        state.r = state.r |  state.bE;      //  r <-  r |  bE
        // bv ^ (l & ¬bv) reduces to bv | l before the bE mask.
        state.cg = state.l & ~state.bv;     // cg <- l & !bv
        state.bH = state.l &  ~state.bv;    // bH <- l  & ¬bv
        state.bH = state.bv ^  state.bH;    // bH <- bv ^  bH
        state.bH = state.bH |  state.bE;    // bH <- bH |  bE

        // t = bi & ¬P, so au = bi & ¬t reduces to bi & P, and then becomes l & ¬(bi & P).
        state.t = state.bi  & ~state.P;     //  t <- bi & ¬P
        state.bI = state.t ^  state.bI;     // bI <-  t ^ bI
        state.bI = state.bE & state.bI;     // bI <- bE &  bI
        state.bI = state.bk ^ state.bI;     // bI <- bk ^  bI
        state.au = state.bi & ~state.t;     // au <- bi & ¬ t
        state.au = state.l &  ~state.au;    // au <-  l & ¬ au
        state.au = state.t ^  state.au;     // au <-  t ^  au
        state.au = state.au |  state.bE;    // au <- au |  bE

        state.cB = state.l &  state.t;      // cB <-  l  &  t
        state.cB = state.cB & ~state.bE;    // cB <- cB  & ¬bE
        state.ai = state.t  & ~state.bE;    // ai <-  t  & ¬bE
        state.ai = state.l  ^  state.ai;    // ai <-  l  ^  ai
        state.cl = state.t   ^ state.l;     // cl <-  t   ^ l
        state.bs = state.cl |    state.bE;   // bs <- cl   | bE
        state.bs = state.bk ^    state.bs;   // bs <- bk ^   bs

        state.bk = state.l &  ~state.t;     // bk <- l & ¬ t
        state.bk = state.bv ^ state.bk;     // bk <- bv ^ bk
        state.bv = state.bk  |  state.bE;   // bv <- bk | bE
        state.bk = state.bk ^ state.bE;     // bk <- bk ^ bE

        // i = P & ¬bi, so cg = bi | i reduces to bi | P.
        state.i = state.P & ~state.bi;      // i <-   P & ¬bi
        state.cg = state.i  ^ state.cg;     // cg <- i  ^ cg
        state.S  = state.cg ^ state.S;      //  S <- cg ^  S

        state.cg = state.bi  |   state.i;   // cg <- bi  | i
        state.aH = state.l  & state.cg;     // aH <- l & cg
        state.aH = state.i  ^ state.aH;     // aH <- i ^ aH
        state.cx = state.bE & state.cg;     // cx <- bE & cg
        state.cx = state.cl ^ state.cx;     // cx <- cl ^ cx
        state.cl = state.l &  state.cg;     // cl <-  l &  cg
        state.cl = state.t ^  state.cl;     // cl <-  t ^  cl
        state.cl = state.cl ^ state.bE;     // cl <- cl ^  bE
        state.ce = state.l  & state.cg;     // ce <-  l & cg
        state.ce = state.bi ^ state.ce;     // ce <- bi ^  ce
        state.ce = state.ce |  state.bE;    // ce <- ce | bE
        state.i  = state.l &  state.i;      // i <- l & i
        state.i  = state.t ^  state.i;      // i <- t ^ i
        state.ce = state.i ^  state.ce;     // ce <- i ^ ce
        state.i = state.l &  state.bi;      // i  <-  l & bi
        state.au = state.i ^  state.au;     // au <- i ^ au
        state.i = state.l &  state.bi;      // i  <-  l &  bi
        // (P & bi) ^ (l & bi) equals bi & (P ^ l).
        state.t = state.P &  state.bi;      // t  <-  P &  bi
        state.i = state.t ^  state.i;       // i  <-  t ^  i
        state.bH = state.i ^  state.bH;     // bH <-  i ^  bH
        state.t = state.t ^  state.l;       // t  <-  t ^  l
        state.bv = state.t ^  state.bv;     // bv <-  t ^  bv

        // l & ¬(bi | P) is set only in bits where l is 1 and both bi and P are 0.
        state.t = state.bi |  state.P;      // t  <-  bi |  P
        state.t = state.l & ~state.t;       // t  <-   l & ¬t
        state.t = state.cg ^  state.t;      // t  <-  cg ^  t
        state.t = state.t & ~state.bE;      // t  <-  t  & ¬bE
        state.t = state.aH ^  state.t;      // t  <-  aH ^  t
        state.aS = state.bC & ~state.aS;    // aS <-  bC & ¬aS
        state.aS = state.aU ^   state.aS;   // aS <-  aU ^ aS
        state.aS = state.aS & ~state.E;     // aS <-  aS & ¬E
        state.aU = state.aP ^     state.bC; // aU <- aP ^  bC
        state.cc = state.aU ^     state.cc; // cc <- aU ^  cc
        state.cc = state.cF  |   state.cc;  // cc <-  cF |  cc
        // (be & bC) ^ (aP & bC) equals bC & (be ^ aP).
        state.aH = state.be  &   state.bC;  // aH <-  be &  bC
        state.cg = state.aP  &   state.bC;  // cg <-  aP &  bC
        state.aH = state.cg ^    state.aH;  // aH <- cg ^   aH
        state.aH = state.K  |    state.aH;  // aH <-  K |   aH
        // cg ^ (be & ¬cg) reduces to cg | be.
        state.i = state.be &  ~state.cg;    //  i <- be &  ¬cg
        state.i = state.cg ^  state.i;      //  i <- cg ^   i
        state.i = state.i &  ~state.cF;     //  i <-  i & ¬cF
        state.bX = state.be  & ~state.cg;   // bX <- be &  ¬cg
        state.bX = state.W  ^  state.bX;    // bX <- W  ^  bX
        state.bX = state.bX & ~state.K;     // bX <- bX &  ¬K
        state.bD = state.be & ~state.cg;    // bD <- be  &  ¬cg
        state.bD = state.bC ^  state.bD;    // bD <- bC  ^  bD
        state.bX = state.bD ^  state.bX;    // bX <- bD ^   bX
        state.d = state.bX ^   state.d;    //   d <- bX ^    d
        state.d = state.bK  |  state.d;    //   d <- bK |    d

        state.bX = state.be  &  state.cg;   // bX <- be &  cg
        state.bX = state.W  ^  state.bX;    // bX <- W  ^  bX
        state.bX = state.bX & ~state.K;     // bX <- bX &  ¬K
        state.bD = state.bC & ~state.cg;    // bD <- bC &  ¬cg
        state.bD = state.be & ~state.bD;    // bD <- be &  ¬bD
        state.bU = state.be  &  state.cg;   // bU <- be &  cg
        state.bU = state.K  |  state.bU;    // bU <- K  |  bU
        state.bU = state.aU ^  state.bU;    // bU <- aU ^  bU

        state.i = state.bU ^  state.i;      //  i <- bU ^  i
        state.d = state.i ^   state.d;      //  d <-  i ^  d
        // bn is final from here. The following steps split aa, d, bU, aU, au, bv and others by bn.
        state.bn = state.d ^  state.bn;     // bn <-  d ^ bn

        state.aa = state.bn &  state.aa;    // aa <- bn &  aa
        state.aa = state.cm ^  state.aa;    // aa <- cm ^  aa
        state.aa = state.ap  | state.aa;    // aa <- ap |  aa
        // cm ^ (bn & ¬cm) reduces to cm | bn.
        state.d = state.bn   & ~state.cm;   //  d <- bn & !cm
        state.d = state.cm ^ state.d;       //  d <- cm ^  d
        state.i = state.ap |   state.d;     //  i <- ap |   d
        state.bU = state.bn & ~state.cm;    // bU <- bn & ¬cm
        state.aU = state.bn & state.cm;     // aU <- bn & cm
        state.aU = state.aF ^ state.aU;     // aU <- aF ^ aU
        state.au = state.bn & state.au;     // au <- bn & au
        state.au = state.bv ^ state.au;     // au <- bv ^ au
        state.bv = state.bn  & state.aT;    // bv <- bn &  aT
        state.bv = state.aw  ^ state.bv;    // bv <- aw ^  bv
        state.bQ = state.ap   | state.bv;   // bQ <- ap |   bv
        state.bw = state.ap   | state.bv;   // bw <- ap |   bv
        state.an = state.bn  & state.aw;    // an <- bn &  aw
        state.by = state.an   ^ state.by;   // by <- an ^   by
        state.an = state.bn  & state.X;     // an <- bn &   X
        state.bN = state.bn  & state.aT;    // bN <- bn &  aT
        state.bN = state.bN  & ~state.ap;   // bN <- bN &  ¬ap
        state.bN = state.aU  ^ state.bN;    // bN <- aU ^  bN

        state.r  = state.bn & ~state.r;     //  r <- bn & ¬r
        state.r  = state.ai ^ state.r;      //  r <- ai ^  r
        state.r  = state.cf & state.r;      //  r <- cf &  r
        state.X  = state.X  ^ state.bn;     //  X <-  X ^ bn
        state.X  = state.ap  | state.X;     //  X <- ap |  X
        state.X  = state.d  ^ state.X;      //  X <- d  ^  X
        // cm ^ (bn & cm) reduces to cm & ¬bn.
        state.d = state.bn  & state.cm;     //  d <- bn &  cm
        state.d = state.cm  ^ state.d;      //  d <- cm ^  d
        state.d = state.d &  ~state.ap;     //  d <-  d & ¬ap
        state.ai = state.ap &  ~state.bn;   // ai <- ap & ¬bn
        state.cm = state.bn & state.cm;     // cm <- bn & cm
        state.cm = state.aT ^ state.cm;     // cm <- aT ^ cm
        state.cm = state.ap  |  state.cm;   // cm <- ap |  cm
        state.aU = state.bn & ~state.aT;    // aU <- bn & ¬aT
        state.aU = state.aF ^ state.aU;     // aU <- aF ^ aU
        state.aM = state.aU & state.ap;     // aM <- aU & ap
        state.aM = state.bv ^ state.aM;     // aM <- bv ^ aM
        state.bw = state.aU ^ state.bw;     // bw <- aU ^ bw
        state.ch = state.bn & state.ch;     // ch <- bn & ch
        state.ch = state.bO ^ state.ch;     // ch <- bO ^ ch
        state.bQ = state.ch  ^ state.bQ;    // bQ <- ch ^ bQ
        state.ch = state.bn & ~state.aF;    // ch <- bn & ¬aF
        state.ch = state.aT ^ state.ch;     // ch <- aT ^ ch
        state.cm = state.ch ^ state.cm;     // cm <- ch ^ cm
        state.ce = state.bn  & ~state.ce;   // ce <- bn & ¬ce
        state.ce = state.t  ^ state.ce;     // ce <- t ^ ce
        state.ch = state.bn & ~state.aT;    // ch <- bn & ¬aT
        state.ch = state.bO  ^ state.ch;    // ch <- bO ^ ch
        state.cB = state.bn & ~state.cB;    // cB <- bn & ¬cB
        state.cB = state.bk ^ state.cB;     // cB <- bk ^ cB
        state.r = state.cB ^ state.r;       //  r <- cB ^  r

        state.o  = state.r ^ state.o;       //  o <-  r ^  o
        state.r = state.bn & ~state.aw;     //  r <- bn & ¬aw
        state.r = state.cz ^ state.r;       //  r <- cz ^  r
        state.r = state.ap |  state.r;      //  r <- ap |  r
        state.r = state.ch ^ state.r;       //  r <- ch ^  r
        // aT ^ (bn & aT) reduces to aT & ¬bn.
        state.ch = state.bn & state.aT;     // ch <- bn &  aT
        state.ch = state.aT ^ state.ch;     // ch <- aT ^ ch
        state.i = state.ch ^ state.i;       //  i <- ch ^  i
        state.cl = state.cl |   state.bn;   // cl <- cl |   bn
        state.cl = state.t ^ state.cl;      // cl <-  t ^ cl
        state.bH = state.bn  & ~state.bH;   // bH <- bn  & ¬bH
        state.bH = state.bI  ^  state.bH;   // bH <- bI  ^  bH
        state.bH = state.bH  &  state.cf;   // bH <- bH  &  cf
        state.bH = state.au  ^  state.bH;   // bH <-  au ^  bH
        state.bb = state.bH  ^ state.bb;    // bb <-  bH ^  bb
        state.S  = state.bn  &  state.S;    // S  <-  bn &  S
        state.S  = state.bY  ^ state.S;     // S  <-  bY ^  S
        state.S  = state.cf  & ~state.S;    // S  <-  cf & ¬S
        state.S  = state.ce  ^ state.S;     // S  <-  ce ^  S

        state.S  = state.S  ^   state.ay;   // S <- S ^ ay
        // S keeps its value, and ce holds its bitwise complement as a separate field.
        state.ce =   ~    state.S;          // ce <- ¬S

        state.bs = state.bn  & ~state.bs;   // bs <- bn & ¬bs
        state.bs = state.cx  ^   state.bs;  // bs <- cx ^  bs
        state.bs = state.cf  &  ~state.bs;  // bs <- cf &  ¬bs
        state.bs = state.cl  ^   state.bs;  // bs <- cl ^  bs
        state.bs = state.bs  ^ state.K;     // bs <- bs ^  K
        // bs keeps its value, and cl holds its complement.
        state.cl =   ~    state.bs;         // cl <- ¬bs

        state.aw = state.aw  ^   state.bn;  // aw <- aw ^   bn
        state.aa = state.aw  ^   state.aa;  // aa <- aw ^   aa

        state.bR =  state.bC & state.bR;     // bR <- bC & bR
        state.bR =  state.cF ^   state.bR;   // bR <- cF ^ bR
        state.bL =  state.bR ^   state.bL;   // bL <- bR ^ bL
        state.bL =   state.M |   state.bL;   // bL <-  M | bL
        // bC ^ (be & bC) reduces to bC & ¬be.
        state.bR =  state.be  & state.bC;    // bR <- be &  bC
        state.bR =   state.bC   ^  state.bR; // bR <- bC   ^  bR
        state.bR =  state.bR   & ~state.K;   // bR <- bR   &  ¬K
        state.bR =  state.aP    ^  state.bR; // bR <- aP    ^  bR
        state.bR =  state.cF    |  state.bR; // bR <- cF    |  bR
        state.aw =  state.be   & ~state.bC;  // aw <- be &  ¬bC
        state.aw =  state.aw   & ~state.K;   // aw <- aw &  ¬K
        state.a = state.bC   &  ~state.a;    // a <- bC &  ¬a
        state.a  =  state.B    ^    state.a;  // a <-  B ^ a
        state.ck =  state.a    ^  state.ck;    // ck <- a ^ ck
        state.bL =  state.ck   ^  state.bL;  // bL <- ck ^ bL
        state.Z =    state.bL  ^    state.Z;    // Z <- bL ^Z

        state.bL =  state.Z & ~state.ae;    // bL <- Z & ¬ae
        state.ck =  state.Z & ~state.ae;    // ck <- Z & ¬ae
        state.av = state.bC & ~state.av;     // av <- bC & ¬av
        state.av = state.ba ^   state.av;    // av <- ba ^ av
        state.av = state.av & ~state.E;      // av <- av & ¬E
        state.bA = state.bC   & ~state.bA;   // bA <- bC & ¬bA
        state.bA = state.af ^   state.bA;    // bA <- af ^ bA
        state.aS = state.bA ^   state.aS;    // aS <- bA ^ aS
        state.aS = state.aS & ~state.M;      // aS <- aS & ¬M
        state.aS = state.cC ^   state.aS;    // aS <- cC ^ aS
        state.ad = state.aS ^   state.ad;    // ad <- aS ^ ad
        state.cs =  state.ad  & ~state.cs;   // cs <- ad & ¬cs
        state.cs = state.cA ^ state.cs;      // cs <- cA ^ cs
        state.bu = state.cs  ^ state.bu;     // bu <- cs ^ bu
        // cs, aE and cw each hold the complement of the field just finished, which keeps its own
        // value.
        state.cs = ~state.bu;                // cs <- ¬bu
        state.am =  state.ad  & state.am;    // am <- ad & am
        state.am = state.aE ^   state.am;    // am <- aE ^ am
        state.am = state.am ^   state.cF;    // am <- am ^ cF
        state.aE = ~state.am;                // aE <- ¬am
        state.cw =  state.ad  & ~state.cw;   // cw <- ad & ¬cw
        state.cw = state.bh ^   state.cw;    // cw <- bh ^ cw
        state.aI = state.cw  ^    state.aI;  // aI <- cw ^  aI
        state.cw =  ~state.aI;               // cw <- ¬aI
        state.aV =  state.ad  & state.aV;    // aV <- ad & aV
        state.aV = state.bM ^   state.aV;    // aV <- bM ^ aV
        state.k = state.aV  ^ state.k;       // k <- aV ^ k

        // aV is used twice: first as bC ^ be for aH, then as aP | bC.
        state.aV = state.bC  ^ state.be;     // aV <- bC ^ be
        state.aH = state.aV  ^    state.aH;  // aH <- aV ^  aH
        state.aV = state.aP   | state.bC;    // aV <- aP | bC
        state.bM = state.be & ~state.aV;     // bM <- be & ¬aV
        state.bM = state.cg ^ state.bM;      // bM <- cg ^ bM
        // aV ^ (be & aV) reduces to aV & ¬be.
        state.cg = state.be  &  state.aV;    // cg <- be  & aV
        state.cg = state.aV  ^ state.cg;     // cg <- aV ^ cg
        state.cg = state.K  |  state.cg;     // cg <- K | cg
        state.cg = state.bM ^  state.cg;     // cg <- bM ^ cg
        state.s  = state.aV ^  state.s;      //  s <- aV ^ s
        state.s  = state.s  & ~state.cF;     //  s <- s & ¬cF
        state.s  = state.cg ^  state.s;      //  s <- cg ^ s
        state.cg = state.be & ~state.aV;     // cg <- be & ¬aV
        state.cg = state.aP ^  state.cg;     // cg <- aP ^ cg
        state.cg = state.cg & ~state.K;      // cg <- cg & ¬K
        state.cg = state.cy ^  state.cg;     // cg <- cy ^ cg
        state.cc = state.cg ^   state.cc;    // cc <- cg ^ cc
        state.cg = state.be & ~state.aV;     // cg <- be & ¬aV
        state.cg = state.W  ^  state.cg;     // cg <- W ^ cg
        state.cg = state.cg &  state.K;      // cg <- cg & K
        state.cg = state.aP ^  state.cg;     // cg <- aP ^ cg
        state.bR = state.cg ^  state.bR;     // bR <- cg ^ bR

        state.bR = state.bR |   state.bK;    // bR <- bR | bK
        state.bR = state.s  ^   state.bR;    // bR <- s ^ bR
        // f takes its second update here. Every step after this that reads f sees the new value.
        state.f  = state.bR ^   state.f;     // f  <- bR ^ f
        state.bR = state.f & ~state.aG;      // bR <- f & ¬aG
        state.s = state.f & ~state.ae;       //  s <- f & ¬ae

        // With s = f & ¬ae, f & ¬s reduces to f & ae, so cg = Z & ¬(f & ae). Example: f = 1, ae =
        // 1, Z = 1 gives 0.
        state.cg = state.f & ~state.s;       // cg <- f  & ¬s
        state.cg = state.Z & ~state.cg;      // cg <- Z  & ¬cg
        state.ck = state.s  ^   state.ck;    // ck <- s ^ ck
        state.W  = state.s  ^   state.Z;     //  W <- s ^ Z

        state.cy = state.Z & state.s;        // cy <- Z &  s
        state.bM = state.Z & state.s;        // bM <- Z & s

        state.bh = state.f & ~state.aG;      // bh <- f  &  ¬aG
        state.bh = state.v  ^    state.bh;   // bh <- v ^   bh
        // aS = f ^ v. cC and af both start as aG | aS, and bA and ba both as aS & ¬aG, before each
        // is changed on its own.
        state.cA = state.f  & ~state.v;      // cA <- f &  ¬v
        state.aS = state.f  ^    state.v;    // aS <- f ^  v
        state.cC = state.aG |    state.aS;    // cC <-aG | aS
        state.bA = state.aS  & ~state.aG;    // bA <- aS & !aG
        state.af = state.aG |    state.aS;    // af <- aG | aS
        
        state.ba = state.aS & ~state.aG;     // ba <- aS & !aG

        state.a =  state.Z  &   state.f;     // a  <- Z &  f
        state.cx =  state.Z  & ~state.f;     // cx <- Z & ¬f

        state.bY = state.aG | state.f;       // bY <- aG | f
        state.bY = state.aS ^ state.bY;      // bY <- aS ^ bY
        // aS becomes (v | f) & ¬v, which reduces to f & ¬v. bH must take aG | v | f before aS is
        // narrowed.
        state.aS = state.v  | state.f;       // aS <- v  | f
        state.bH = state.aG |   state.aS;    // bH <- aG | aS
        state.aS = state.aS  & ~state.v;     // aS <- aS  & ¬v
        state.au = state.aG |   state.aS;    // au <- aG | aS
        state.bH = state.aS ^ state.bH;      // bH <- aS ^ bH

        state.aS = state.Z  &   state.f;     // aS <- Z & f
        state.bI =  state.Z  & ~state.f;     // bI <- Z & ¬f
        state.t  = state.ae  |   state.f;    //  t <- ae | f
        state.ch = state.t  ^   state.Z;     // ch <- t ^  Z
        state.cz =  state.Z  & ~state.t;     // cz <- Z & ¬t
        state.cz =  state.ae ^   state.cz;   // cz <- ae ^ cz
        state.cB =  state.Z  & ~state.t;     // cB <- Z &  ¬t
        state.bL =  state.t  ^   state.bL;   // bL <-  t  ^ bL
        state.bL = state.aT & ~state.bL;     // bL <- aT  & ¬bL
        state.t  =  state.Z  & ~state.f;     // t  <- Z  & ¬f
        state.t  =  state.s  ^   state.t;    // t  <- s  ^  t

        // v & ¬(f & v) reduces to v & ¬f.
        state.bk = state.f   & state.v;      // bk <- f  & v
        state.bO = state.v   & ~state.bk;    // bO <- v  & ¬bk

        state.cC = state.bO  ^ state.cC;     // cC <- bO ^  cC
        state.ba = state.bO  ^ state.ba;     // ba <- bO ^  ba
        state.aU = state.aG  | state.bO;     // aU <- aG | bO
        state.aU = state.bO  ^ state.aU;     // aU <- bO ^ aU
        state.bJ = state.bk  ^ state.bJ;     // bJ <- bk ^ bJ

        // bk is reused as ae & ¬f. bv = bk | f reduces to ae | f.
        state.bk =  state.ae  & ~state.f;    // bk <-  ae &  ¬f
        state.bO =  state.Z  & ~state.bk;    // bO <-  Z  & ¬bk
        state.cg = state.bk  ^ state.cg;     // cg <-  bk ^  cg
        state.aS = state.bk  ^ state.aS;     // aS <-  bk ^  aS
        state.bM = state.bk  ^ state.bM;     // bM <-  bk ^  bM

        state.bv = state.bk  | state.f;      // bv <-  bk | f
        state.cy = state.bv  ^  state.cy;    // cy <-  bv ^  cy
        state.bO = state.bv  ^  state.bO;    // bO <-  bv ^  bO
        state.bO = state.aT  &  state.bO;    // bO <-  aT &  bO

        // bk ^ (Z & ¬bk) reduces to bk | Z.
        state.bv = state.Z  & ~state.bk;     // bv <- Z &  ¬bk
        state.bv = state.bk ^  state.bv;     // bv <- bk ^  bv
        state.as = state.Z  &  state.bk;     // as <- Z &  bk
        state.as = state.s  ^  state.as;     // as <- s ^  as
        state.bI = state.bk ^  state.bI;     // bI <- bk ^  bI
        state.cb = state.bk ^  state.Z;      // cb <- bk ^  Z

        state.aK = state.Z  &   state.f;     // aK <- Z & f
        state.aK = state.ae ^ state.aK;      // aK <- ae ^ aK
        // aJ = ae ^ f, so R = ae ^ (Z & (ae ^ f)). aJ is reused as v & ¬f only after cx has read
        // it.
        state.aJ = state.ae ^ state.f;       // aJ <- ae ^ f
        state.R =   state.Z &  state.aJ;     // R <-  Z &  aJ
        state.R =  state.ae ^  state.R;      // R <- ae ^  R
        state.aO = state.aJ  ^   state.Z;    // aO <-  aJ ^  Z

        state.cx = state.aJ  ^  state.cx;    // cx <- aJ ^  cx
        state.aJ = state.v   &  ~state.f;    // aJ <- v  & ¬f
        state.bR = state.aJ  ^  state.bR;    // bR <- aJ ^  bR
        state.ar = state.f   ^ state.aG;     // ar <-  f ^ aG

        // (aP | bC) & ¬bC reduces to aP & ¬bC. K reads its incoming value in the next step.
        state.aV = state.aV & ~state.bC;     // aV <- aV & ¬bC
        state.K = state.K | state.aV;        // K <- K | aV
        state.K = state.bD ^ state.K;        // K <- bD ^ K
        state.K = state.K & ~state.cF;       // K <- K & ¬cF
        // bC ^ (be & ¬bC) reduces to bC | be.
        state.bD = state.be & ~state.bC;     // bD <- be & ¬bC
        state.bD = state.bC ^ state.bD;      // bD <- bC ^ bD
        state.bX = state.bD ^ state.bX;      // bX <- bD ^ bX
        state.K = state.bX ^ state.K;        // K <- bX ^ K
        state.K = state.K & ~state.bK;       // K <- K & ¬bK
        state.K = state.cc ^ state.K;        // K <- K ^ cc
        state.bl = state.K ^ state.bl;       // bl <- K ^ bl
        // K, bD, bf and J all start as aL & ¬bl, and bX and bo both as bl | aL. J then becomes aL
        // ^ (aL & ¬bl), which reduces to aL & bl.
        state.K = state.aL &  ~state.bl;     // K <- aL & ¬bl
        state.cc = state.aL ^  state.bl;     // cc <- aL ^ bl
        state.bX = state.bl  |   state.aL;   // bX <- bl | aL
        state.bD =  state.aL &  ~state.bl;   // bD <- aL & ¬bl
        state.bo = state.bl     |   state.aL;// bo <- bl | aL
        state.bf =  state.aL &  ~state.bl;   // bf <- aL & ¬bl
        state.J  =  state.aL &  ~state.bl;   // J  <- aL & ¬bl
        state.J =  state.aL   ^ state.J;     // J <- aL ^ J
        state.J =  state.J &  state.bi;      // J <- J & bi
        state.J =  state.bE & ~state.J;      // J <- bE & ¬J
        state.aA = state.bC &  ~state.aA;    // aA <- bC & ¬aA
        state.aA = state.B  ^       state.aA;// aA <-  B ^ aA

        state.av = state.aA ^   state.av;    // av <- aA ^ av
        state.av = state.av |   state.M;     // av <- av | M
        state.av = state.ca ^   state.av;    // av <- ca ^ av
        // D is final from here. The remaining masks split the h, L, T and ab terms by D.
        state.D  = state.av ^   state.D;     //  D <- av ^  D

        state.av = state.at &  ~state.D;     // av <- at & ¬D
        state.av = state.L  ^   state.av;    // av <- L ^ av
        state.av = state.T  |   state.av;    // av <- T | av
        // cq still holds h & ¬L, so cq ^ (cq & ¬D) reduces to h & ¬L & D.
        state.ca = state.cq &  ~state.D;     // ca <- cq & ¬D
        state.ca = state.cq ^  state.ca;     // ca <- cq ^ ca

        state.aA = state.ca & ~state.T;      // aA <-  ca & ¬T
        state.cA = state.cA   &   state.D;   // cA <- cA  & D
        state.cA = state.aU ^   state.cA;    // cA <- aU ^ cA
        state.cA = state.L & state.cA;       // cA <-  L & cA
        state.B = state.D   |   state.at;    // B  <-  D | at
        state.B = state.h   ^   state.B;     // B  <-  h ^ B
        state.B = state.T  & ~state.B;       // B  <-  T & ¬B

        state.bA  = state.D  & ~state.bA;    // bA  <-  D &  ¬bA
        state.bA  = state.bH  ^   state.bA;  // bA <- bH  ^ bA
        state.bH = state.aX & ~state.D;      // bH <- aX & ¬D
        // L ^ (D | L) reduces to D & ¬L.
        state.bV = state.D | state.L;        // bV <- D | L
        state.bV = state.L ^ state.bV;       // bV <- L ^ bV
        state.aA = state.bV ^ state.aA;      // aA <- bV ^ aA
        state.bS = state.bV ^ state.bS;      // bS <- bV ^ bS
        state.bS = state.ab & ~state.bS;     // bS <- ab & ¬bS
        state.bS = state.aA ^ state.bS;      // bS <- aA ^ bS
        state.bV = state.bV & ~state.T;      // bV <- bV & ¬T
        // aA = D | h is reused three times as T & ¬(D | h), for bg, n and aA itself.
        state.aA = state.D | state.h;        // aA <- D | h
        state.bg = state.T & ~state.aA;      // bg <- T & ¬aA
        state.bg = state.aX ^ state.bg;      // bg <- aX ^ bg
        state.bg = state.ab & state.bg;      // bg <- ab & bg

        state.n = state.T & ~state.aA;       // n  <- T & ¬aA
        state.n = state.bH ^ state.n;        // n  <- bH ^ n
        state.bg = state.n ^ state.bg;       // bg <-  n ^ bg

        state.aA = state.T & ~state.aA;      // aA <- T & ¬aA
        state.aA = state.L ^ state.aA;       // aA <- L ^ aA
        state.aA = state.ab & ~state.aA;     // aA <- ab & ¬aA
        // aq still holds L & ¬h and at still holds h | L. aq becomes at ^ (D | aq).
        state.aq = state.D | state.aq;       // aq <- D | aq
        state.aq = state.at ^ state.aq;      // aq <- at ^ aq
        state.bx = state.aq ^ state.bx;      // bx <- aq ^ bx
        state.aA = state.bx ^ state.aA;      // aA <- bx ^ aA

        state.bx = state.ct ^ state.D;       // bx <- ct ^ D
        state.bV = state.bx ^ state.bV;      // bV <- bx ^ bV
        state.cC = state.cC & ~state.D;      // cC <- cC & ¬D
        state.cC = state.aU ^ state.cC;      // cC <- aU ^ cC
        state.cC = state.L & ~state.cC;      // cC <- L & ¬cC
        state.aU = state.aQ & ~state.D;      // aU <- aQ & ¬D
        state.aU = state.cq ^ state.aU;      // aU <- cq ^ aU
        state.aY = state.aU ^ state.aY;      // aY <- aU ^ aY
        state.aY = state.ab & state.aY;      // aY <- ab & aY
        state.av = state.aU ^ state.av;      // av <- aU ^ av
        // aQ still holds h & L here.
        state.aQ = state.aQ & ~state.D;      // aQ <- aQ & ¬D
        state.aQ = state.T & ~state.aQ;      // aQ <- T & ¬aQ
        state.aQ = state.bx ^ state.aQ;      // aQ <- bx ^ aQ

        state.bh = state.D & state.bh;       // bh <- D & bh
        state.bh = state.ar ^ state.bh;      // bh <- ar ^ bh
        // ar is reassigned to T | D only after bh has read f ^ aG from it.
        state.ar = state.T | state.D;        // ar <- T | D
        state.aY = state.ar ^ state.aY;      // aY <- ar  ^ aY
        state.af = state.D   | state.af;     // af <-  D | af
        state.af = state.aJ ^ state.af;      // af <- aJ ^ af
        state.af = state.L  & state.af;      // af <-   L & af
        state.af = state.bh ^ state.af;      // af <- bh ^ af
        state.aJ = state.D  & state.aJ;      // aJ <- D & aJ
        state.aJ = state.au ^ state.aJ;      // aJ <- au ^  aJ
        state.aJ = state.L  & ~state.aJ;     // aJ <- L & ¬aJ
        state.aJ = state.bA ^ state.aJ;      // aJ <- bA ^ aJ

        state.bA =  state.cq  & ~state.D;    // bA <- cq & ¬D
        state.bA = state.ct  ^ state.bA;     // bA <- ct  ^  bA
        state.bA =  state.bA  & ~state.T;    // bA <-  bA & ¬T
        state.bA = state.ca  ^ state.bA;     // bA <- ca  ^  bA
        state.bA = state.ab  & ~state.bA;    // bA <- ab  & ¬bA
        state.bR =  state.D  & state.bR;     // bR <- D & bR
        state.bR = state.bY  ^ state.bR;     // bR <- bY  ^  bR
        state.cC =  state.bR ^   state.cC;   // cC <- bR ^  cC
        state.ba = state.D   & ~state.ba;    // ba <- D & ¬ba
        state.ba = state.bJ ^   state.ba;    // ba <- bJ ^  ba
        state.cA = state.ba  ^   state.cA;   // cA <- ba  ^  cA
        state.ba = state.at  &  ~state.D;    // ba <- at & ¬D
        state.ba = state.aX ^ state.ba;      // ba <- aX ^  ba
        state.ba = state.ba  & ~state.T;     // ba <-  ba & ¬T
        state.ba = state.bx  ^  state.ba;    // ba <- bx ^  ba
        state.bA = state.ba   ^  state.bA;   // bA <- ba  ^  bA

        state.ct = state.D   |  state.ct;    // ct <- D | ct
        state.ct = state.at  ^   state.ct;   // ct <- at ^  ct
        state.B = state.ct  ^ state.B;       // B  <- ct ^  B
        state.B = state.ab & ~state.B;       // B <- ab & ¬B
        state.B = state.bV ^ state.B;        // B <- bV ^ B

        // h ^ (h & ¬D) reduces to h & D.
        state.bV = state.h &   ~state.D;     // bV <-  h & ¬D
        state.bV = state.h  ^   state.bV;    // bV <- h ^  bV
        state.bV = state.bV & ~state.T;      // bV <- bV & ¬T
        state.bV = state.D ^   state.bV;     // bV <-  D ^ bV
        state.bV = state.ab & state.bV;      // bV <- ab & bV
        state.bV = state.av ^   state.bV;    // bV <- av ^ bV
        // cq is rewritten only after every read of h & ¬L has been made.
        state.cq = state.cq &  ~state.D;     // cq <- cq  & ¬D
        state.cq = state.cq &  state.T;      // cq <- cq  &  T
        state.cq = state.ab & ~state.cq;     // cq <- ab &  ¬cq
        state.cq = state.aQ ^   state.cq;    // cq <- aQ ^  cq
        // aP & ¬bC masked by be equals be & aP & ¬bC.
        state.aQ = state.aP &  ~state.bC;    // aQ <- aP &  ¬bC
        state.aQ = state.be & state.aQ;      // aQ <- be &  aQ
        state.cD = state.aQ ^  state.cD;     // cD <- aQ ^   cD
        state.cD = state.cF  |  state.cD;    // cD <- cF |   cD
        state.cD = state.aV ^  state.cD;     // cD <- aV ^   cD
        state.cD = state.cD & ~state.bK;     // cD <- cD &  ¬bK
        state.aw = state.aQ ^  state.aw;     // aw <- aQ ^   aw
        state.aw = state.cF  |  state.aw;    // aw <- cF |   aw
        state.aw = state.aH ^  state.aw;     // aw <- aH ^   aw
        state.cD = state.aw ^ state.cD;      // cD <- aw ^  cD
        state.x = state.cD ^ state.x;        // x  <- cD ^   x
        // aN still holds bY ^ f from before f's second update. This is its last write, and nothing
        // in this method reads it afterwards.
        state.aN = state.H & ~state.aN;      // aN <- H  & ¬aN
    }
}
