/*
 * Gramática da linguagem de expressões do avaliador matemático (MathParser).
 * A árvore sintática gerada é convertida em expressões por GrammarASTGeneratorVisitor.
 */
grammar JmcGrammar;

// atribuições (nome = operação;) seguidas da operação principal, que pode ser vazia
expression
	: assignmentExpression* operation? EOF
	;

assignmentExpression
	: TOKEN_NAME EQUALS operation SEMICOLON
	;

// as alternativas com operandos à esquerda aparecem em ordem decrescente de precedência
operation
	: LPAREN operation RPAREN                                                          # parenthesis
	| PIPE operation PIPE                                                              # modulusOp
	| SQUARE_ROOT LPAREN operation RPAREN                                              # roots2Op
	| (BINARY_LOGARITHM | COMMOM_LOGARITHM | NATURAL_LOGARITHM) LPAREN operation RPAREN # fixedLogarithm
	| LOGARITHM LPAREN operation COMMA operation RPAREN                                 # variableLogarithm
	| SINE LPAREN operation RPAREN                                                     # sineOp
	| COSINE LPAREN operation RPAREN                                                   # cosineOp
	| TANGENT LPAREN operation RPAREN                                                  # tangentOp
	| ARCSINE LPAREN operation RPAREN                                                  # arcsineOp
	| ARCCOSINE LPAREN operation RPAREN                                                # arccosineOp
	| ARCTANGENT LPAREN operation RPAREN                                               # arctangentOp
	| ARCTANGENT2 LPAREN operation COMMA operation RPAREN                              # arctangent2Op
	| HYPERBOLIC_SINE LPAREN operation RPAREN                                          # hyperbolicSineOp
	| HYPERBOLIC_COSINE LPAREN operation RPAREN                                        # hyperbolicCosineOp
	| HYPERBOLIC_TANGENT LPAREN operation RPAREN                                       # hyperbolicTangentOp
	| INVERSE_HYPERBOLIC_SINE LPAREN operation RPAREN                                  # inverseHyperbolicSineOp
	| INVERSE_HYPERBOLIC_COSINE LPAREN operation RPAREN                                # inverseHyperbolicCosineOp
	| INVERSE_HYPERBOLIC_TANGENT LPAREN operation RPAREN                               # inverseHyperbolicTangentOp
	| IF LPAREN operation COMMA operation COMMA operation RPAREN                        # ifStatementFunction
	| CASE (WHEN operation THEN operation)+ (DEFAULT operation)?                       # caseStatementFunction
	| (R_UP | R_DOWN | R_CEILING | R_FLOOR | R_HALF_UP | R_HALF_DOWN | R_HALF_EVEN | R_UNNECESSARY)
	  LPAREN operation COMMA operation RPAREN                                          # roundingFunction
	| (SUMMATION | PRODUCT_SEQUENCE) LBRACKET operation COMMA operation RBRACKET
	  LPAREN operation RPAREN                                                          # sequenceFunction
	| NO_CACHE? TOKEN_NAME LPAREN (operation (COMMA operation)*)? RPAREN               # function
	| (DATETIME | VARIABLE) (DATETIME_OPERATIONS operation DATETIME_ELEMENTS)+         # dateTimeOp
	| MINUS? INTEGER                                                                   # integerValue
	| MINUS? FLOAT                                                                     # floatValue
	| VARIABLE                                                                         # variableValue
	| DATETIME                                                                         # dateValue
	| BOOLEAN                                                                          # booleanValue
	| STRING                                                                           # stringValue
	| PI                                                                               # piConstant
	| EULER_NUMBER                                                                     # eulerNumberConstant
	| SEQUENCE_INDEX                                                                   # sequenceVariable
	| operation FACTORIAL                                                              # factorialOp
	| operation PERCENT                                                                # percentOp
	| operation DEGREE                                                                 # degreeOp
	| <assoc = right> operation POW operation                                          # exponentiationOp
	| operation (MULT | DIV | MODULE) operation                                        # multiplicationOp
	| operation (PLUS | MINUS) operation                                               # sumOp
	| operation (LT | LTEQ | GT | GTEQ) operation                                      # relationalOp
	| operation (EQUALS | NOTEQUALS) operation                                         # equalsOp
	| NOT operation                                                                    # negationOp
	| operation AND operation                                                          # andOp
	| operation XOR operation                                                          # xorOp
	| operation OR operation                                                           # orOp
	;

SEMICOLON : ';' ;
COMMA     : ',' ;
LPAREN    : '(' ;
RPAREN    : ')' ;
LBRACKET  : '[' ;
RBRACKET  : ']' ;
PIPE      : '|' ;
NO_CACHE  : '~' ;

PLUS      : '+' ;
MINUS     : '-' ;
MULT      : '*' ;
DIV       : '/' ;
MODULE    : '#' ;
POW       : '^' ;
FACTORIAL : '!' ;
PERCENT   : '%' ;
DEGREE    : '°' ;

LTEQ      : '<=' ;
GTEQ      : '>=' ;
NOTEQUALS : '<>' ;
LT        : '<' ;
GT        : '>' ;
EQUALS    : '=' ;

NOT : 'not' ;
AND : 'and' ;
OR  : 'or' ;
XOR : 'xor' ;

BOOLEAN : 'true' | 'false' ;

SQUARE_ROOT       : 'sqrt' ;
BINARY_LOGARITHM  : 'lb' ;
COMMOM_LOGARITHM  : 'log10' ;
NATURAL_LOGARITHM : 'ln' ;
LOGARITHM         : 'log' ;

SINE                       : 'sin' ;
COSINE                     : 'cos' ;
TANGENT                    : 'tan' ;
ARCSINE                    : 'asin' ;
ARCCOSINE                  : 'acos' ;
ARCTANGENT                 : 'atan' ;
ARCTANGENT2                : 'atan2' ;
HYPERBOLIC_SINE            : 'sinh' ;
HYPERBOLIC_COSINE          : 'cosh' ;
HYPERBOLIC_TANGENT         : 'tanh' ;
INVERSE_HYPERBOLIC_SINE    : 'asinh' ;
INVERSE_HYPERBOLIC_COSINE  : 'acosh' ;
INVERSE_HYPERBOLIC_TANGENT : 'atanh' ;

IF      : 'if' ;
CASE    : 'CASE' ;
WHEN    : 'WHEN' ;
THEN    : 'THEN' ;
DEFAULT : 'DEFAULT' ;

R_UP          : 'UP' ;
R_DOWN        : 'DOWN' ;
R_CEILING     : 'CEILING' ;
R_FLOOR       : 'FLOOR' ;
R_HALF_UP     : 'HALF_UP' ;
R_HALF_DOWN   : 'HALF_DOWN' ;
R_HALF_EVEN   : 'HALF_EVEN' ;
R_UNNECESSARY : 'UNNECESSARY' ;

SUMMATION        : 'S' ;
PRODUCT_SEQUENCE : 'P' ;
SEQUENCE_INDEX   : 'i' ;

PI           : 'pi' ;
EULER_NUMBER : 'e' ;

DATETIME_OPERATIONS options { caseInsensitive = true; } : 'plus' | 'minus' | 'set' ;
DATETIME_ELEMENTS options { caseInsensitive = true; } : 'year' | 'month' | 'day' | 'hour' | 'minute' | 'second' ;

// dd.MM.yyyy ou dd.MM.yyyy-HH:mm:ss
DATETIME : DIGIT DIGIT '.' DIGIT DIGIT '.' DIGIT DIGIT DIGIT DIGIT ('-' DIGIT DIGIT ':' DIGIT DIGIT ':' DIGIT DIGIT)? ;
FLOAT    : DIGIT+ '.' DIGIT+ ;
INTEGER  : DIGIT+ ;

VARIABLE   : '$' NAME_START NAME_PART* ;
TOKEN_NAME : NAME_START NAME_PART* ;
STRING     : '"' ~["\r\n]* '"' ;

WS : [ \t\r\n]+ -> skip ;

fragment DIGIT      : [0-9] ;
fragment NAME_START : [\p{L}_] ;
fragment NAME_PART  : [\p{L}\p{N}_] ;
